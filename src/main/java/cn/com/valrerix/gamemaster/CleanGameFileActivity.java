/*
 * Scans the game download folder on external storage for leftover game files and lets the user
 * delete them all at once. A CleanFileLoadTask started in onCreate sums the sizes in the
 * background and records each entry through CollectDao. Its onPostExecute fills the list and the
 * totals. The one-key button then deletes each listed path and counts the totals down, so it does
 * nothing until the scan has set fileList.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.adapter.CleanFileAdapter;
import cn.com.valrerix.gamemaster.model.AppInfo;
import cn.com.valrerix.gamemaster.utils.AppConstants;
import cn.com.valrerix.gamemaster.utils.CollectDao;
import cn.com.valrerix.gamemaster.utils.FileUtils;
import cn.com.valrerix.gamemaster.utils.SizeFormatter;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanGameFileActivity extends Activity implements OnClickListener {

	String storagePath;

	List fileList;

	CleanFileAdapter adapter;

	ListView fileListView;

	TextView totalSizeView;

	TextView folderCountView;

	TextView tipView;

	private Button oneKeyButton;

	/**
	 * Written by the scan in the background and read on the main thread in onPostExecute, where
	 * the AsyncTask hand-off makes the values visible.
	 */
	long totalSize;

	int folderCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clean_game_layout);
		storagePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		TitleBarHelper.setTitle(this, "游戏清理");
		TitleBarHelper.init(this);
		fileListView = (ListView) findViewById(R.id.game_file_listview);
		totalSizeView = (TextView) findViewById(R.id.clean_game_total_size_textview);
		folderCountView = (TextView) findViewById(R.id.clean_game_total_folder_textview);
		tipView = (TextView) findViewById(R.id.clean_game_tip_textview);
		oneKeyButton = (Button) findViewById(R.id.clean_game_onekey_button);
		oneKeyButton.setOnClickListener(this);
		new CleanFileLoadTask().execute();
	}

	/**
	 * Shows the formatted size and the item count; called after the scan and after every deletion.
	 */
	final void updateTotals() {
		totalSizeView.setText(SizeFormatter.format(totalSize));
		folderCountView.setText(folderCount + "个");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clean_game_onekey_button:
			// the list is there once the scan has ended; a tap before that does nothing
			if (fileList == null) break;
			// Always takes the first item until the list is empty. With sizes 10, 20 and 30,
			// totalSize drops 60 to 50 to 30 to 0 while folderCount drops 3 to 2 to 1 to 0.
			while (fileList.size() > 0) {
				AppInfo appInfo = (AppInfo) fileList.get(0);
				String location = appInfo.getPath();
				File file = new File(location);
				FileUtils.delete(file);
				fileList.remove(appInfo);
				folderCount--;
				totalSize -= appInfo.getSize();
				updateTotals();
				adapter.notifyDataSetChanged();
			}
			// Once emptied, the list is hidden and the empty-scan message is shown in its place.
			if (fileList.size() == 0) {
				fileListView.setVisibility(View.GONE);
				tipView.setText("没有扫描到垃圾游戏文件。");
				tipView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	class CleanFileLoadTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			tipView.setText("正在扫描...");
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The folder is storagePath + GAME_FOLDER + separator + DOWNLOAD_FOLDER. A missing
			// folder leaves the list empty, so the result comes only from the stored clean items.
			File file = new File(storagePath + AppConstants.GAME_FOLDER
					+ File.separator + AppConstants.DOWNLOAD_FOLDER);
			// This local list hides the activity's fileList field, which stays null until
			// onPostExecute assigns it.
			ArrayList<File> fileList = new ArrayList<File>();
			if (file != null && file.exists()) {
				FileUtils.collectFiles(fileList, file, false);
			}
			fileList = FileUtils.filterFolders(fileList);
			CollectDao dao = new CollectDao();
			for (int i = 0; i < fileList.size(); i++) {
				File tempFile = fileList.get(i);
				long fileLength = FileUtils.getSize(tempFile);
				totalSize += fileLength;
				String installPath = tempFile.getAbsolutePath();
				AppInfo info = new AppInfo(tempFile.getName(), "", fileLength,
						installPath);
				// Each found entry is stored as a clean item, and the list returned is whatever
				// getCleanItems reads back after these additions.
				dao.addCleanItem(info);
			}
			folderCount = fileList.size();
			List files = dao.getCleanItems();
			dao.close();
			return files;
		}

		@Override
		protected void onPostExecute(Object result) {
			// With nothing found, the one-key button is hidden and only the tip remains.
			if (((List) result).size() > 0) {
				tipView.setVisibility(View.GONE);
				fileListView.setVisibility(View.VISIBLE);
				updateTotals();
				fileList = (List) result;
				adapter = new CleanFileAdapter(CleanGameFileActivity.this,
						fileList);
				fileListView.setAdapter(adapter);
			} else {
				tipView.setVisibility(View.VISIBLE);
				tipView.setText("没有扫描到垃圾游戏文件。");
				oneKeyButton.setVisibility(View.GONE);
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
