package cn.com.valrerix.gamemaster;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import cn.com.valrerix.gamemaster.apktask.Dialogs;
import cn.com.valrerix.gamemaster.db.schema.ArchiveTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved archives of the package; a tap restores one as the game detail's archive tab does.
 */
final class ArchiveRestoreTask extends AsyncTask<Void, Void, List<String[]>> {

	final GameAcrchivesDetailActivity activity;
	final String title;
	final String packageName;

	ArchiveRestoreTask(GameAcrchivesDetailActivity activity, String title, String packageName) {
		this.activity = activity;
		this.title = title;
		this.packageName = packageName;
	}

	@Override
	protected List<String[]> doInBackground(Void... params) {
		List<String[]> archives = new ArrayList<String[]>();
		Cursor cursor = activity.getContentResolver().query(ArchiveTable.CONTENT_URI, new String[] { "PATH", "NAME", "VERSION_CODE", "ARCHIVE_TYPE" },
				"PACKAGE_NAME=?", new String[] { packageName }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				archives.add(new String[] { cursor.getString(0), cursor.getString(1), String.valueOf(cursor.getInt(2)),
						String.valueOf(cursor.getInt(3)) });
			}
			cursor.close();
		}
		return archives;
	}

	@Override
	protected void onPostExecute(final List<String[]> archives) {
		List<String> names = new ArrayList<String>();
		for (String[] archive : archives) {
			names.add(archive[1]);
		}
		activity.archives = archives;
		activity.listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] archive = archives.get(position);
				Dialogs.showConfirmDialog(archive[0], packageName, archive[1], Integer.parseInt(archive[2]),
						!"0".equals(archive[3]));
			}
		});
	}
}
