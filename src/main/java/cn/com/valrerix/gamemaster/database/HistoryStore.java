/*
 * Reads every history row, newest TIME first, into ShareProgress objects and always returns a
 * list, which is empty when the query fails or finds nothing.
 */
package cn.com.valrerix.gamemaster.database;

import android.content.Context;
import android.database.Cursor;

import cn.com.valrerix.gamemaster.db.schema.FfHistoryTable;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.ffshare.user.ShareProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
public final class HistoryStore {
	/**
	 * 获取历史
	 */
	public static final List<ShareProgress> loadHistory(final Context context) {
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), FfHistoryTable.CONTENT_URI, null,
				null, null, "TIME DESC");
		List<ShareProgress> list = new ArrayList<ShareProgress>();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					ShareProgress progress = new ShareProgress();
					// Rows whose PATH is null are skipped, and PATH becomes the id.
					if (cursor.getString(cursor
							.getColumnIndex("PATH")) != null) {
						progress.setId(cursor.getString(cursor
								.getColumnIndex("PATH")));
						progress.setName(cursor.getString(cursor
								.getColumnIndex("NAME")));
						// The columns map as follows: SIZE to progress bytes, TIME to total size,
						// and BATCH to elapsed time.
						progress.setProgressBytes(cursor
								.getLong(cursor
										.getColumnIndex("SIZE")));
						progress.setTotalSize(cursor.getLong(cursor
								.getColumnIndex("TIME")));
						progress.setElapsedTime(cursor.getLong(cursor
								.getColumnIndex("BATCH")));
						list.add(progress);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

}
