package cn.com.valrerix.gamemaster;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.com.valrerix.gamemaster.db.schema.ArchiveTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed games that have saved archives (the archive table). A row opens the
 * game's archives.
 */
final class ArchiveScanTask extends AsyncTask<Void, Void, List<PackageInfo>> {

	final GameArchivesManagmengActivity activity;

	ArchiveScanTask(GameArchivesManagmengActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<PackageInfo> doInBackground(Void... params) {
		List<PackageInfo> games = new ArrayList<PackageInfo>();
		for (Object item : activity.installedPackages) {
			PackageInfo info = (PackageInfo) item;
			Cursor cursor = activity.getContentResolver().query(ArchiveTable.CONTENT_URI, new String[] { "PATH" },
					"PACKAGE_NAME=?", new String[] { info.packageName }, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					games.add(info);
				}
				cursor.close();
			}
		}
		return games;
	}

	@Override
	protected void onPostExecute(final List<PackageInfo> games) {
		List<String> names = new ArrayList<String>();
		for (PackageInfo info : games) {
			names.add(info.applicationInfo.loadLabel(activity.packageManager).toString());
		}
		activity.archives.clear();
		activity.archives.addAll(names);
		activity.listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, GameAcrchivesDetailActivity.class);
				intent.putExtra("package_name", games.get(position).packageName);
				intent.putExtra("archive_name", (String) activity.archives.get(position));
				activity.startActivity(intent);
			}
		});
		activity.emptyView.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
