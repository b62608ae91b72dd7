package cn.com.valrerix.gamemaster.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.model.CollectItem;
import cn.com.valrerix.gamemaster.utils.CollectDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a page as a favourite: params url, gid, folder, title, type. The page is downloaded to
 * <folder>/<title>.html and recorded in CollectDao.
 */
public final class CollectTask extends AsyncTask<String, Void, Boolean> {

	private final Activity activity;
	private final CollectCallback callback;

	public CollectTask(Activity activity, CollectCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			File dir = new File(params[2]);
			dir.mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			try {
				InputStream in = connection.getInputStream();
				try {
					OutputStream out = new FileOutputStream(new File(dir, params[3] + ".html"));
					try {
						byte[] buffer = new byte[4096];
						int read;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			CollectItem item = new CollectItem();
			item.setUrl(params[0]);
			item.setGid(params[1]);
			item.setPath(params[2]);
			item.setTitle(params[3]);
			item.setType(params[4]);
			CollectDao dao = new CollectDao();
			dao.add(item);
			dao.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(activity, result ? "收藏成功" : "收藏失败", Toast.LENGTH_SHORT).show();
		callback.showRlt(result);
	}
}
