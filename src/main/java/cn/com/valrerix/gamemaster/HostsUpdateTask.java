package cn.com.valrerix.gamemaster;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.Host;
import cn.com.valrerix.gamemaster.data.HostsManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the newest ad-host list (GameApi.getHost names its address) and keeps it for
 * HostsManager.
 */
final class HostsUpdateTask extends AsyncTask<Void, Void, Boolean> {

	final AdvertisementImmunityActivity activity;

	HostsUpdateTask(AdvertisementImmunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showStatus("正在更新广告数据....");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			Host host = ServiceHolder.getService(activity).getHost();
			HttpURLConnection connection = (HttpURLConnection) new URL(host.getUrl()).openConnection();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				InputStream in = connection.getInputStream();
				try {
					byte[] buffer = new byte[4096];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
			new HostsManager(activity).saveHostList(out.toString("UTF-8"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		String text = result ? "广告数据已更新" : "广告数据更新失败";
		activity.showStatus(text);
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
