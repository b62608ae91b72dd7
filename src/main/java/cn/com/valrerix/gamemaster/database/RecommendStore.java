/*
 * Keeps recommended games in a content provider table and in a static in-memory list.
 * loadRecommendGames refills that list from the table, and saveRecommendGames inserts each app and
 * counts the inserts.
 */
package cn.com.valrerix.gamemaster.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.com.valrerix.gamemaster.db.schema.RecommendGamesTable;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.modul.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存推荐游戏
 * 
 */
public final class RecommendStore {
	/**
	 * The same list instance is returned to every caller and is cleared on the next successful
	 * query.
	 */
	private static List<App> cache = new ArrayList<App>();

	/**
	 * 获取推荐游戏
	 */
	public static List<App> loadRecommendGames(final Context context) {
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(),
				RecommendGamesTable.CONTENT_URI, null, null, null, null);
		// With a null cursor the list is left untouched and its previous contents are returned.
		if (cursor != null) {
			int idIndex = cursor.getColumnIndex("rec_game_name");
			int pkIndex = cursor.getColumnIndex("rec_game_packagename");
			int iconIndex = cursor.getColumnIndex("rec_game_icon_url");
			if (cache != null) {
				cache.clear();
			}
			while (cursor.moveToNext()) {
				App app = new App();
				app.setPackageName(cursor.getString(pkIndex));
				app.setName(cursor.getString(idIndex));
				app.setIconUrl(cursor.getString(iconIndex));
				cache.add(app);
			}
			cursor.close();
		}
		return cache;
	}

	/**
	 * 缓存推荐游戏
	 */
	public static int saveRecommendGames(final Context context,
			List<App> appList) {
		int rowCount = 0;
		// One ContentValues is reused, and all three keys are overwritten before each insert.
		ContentValues values = new ContentValues();
		if (appList == null || appList.size() <= 0) {
			return rowCount;
		}
		for (int index = 0; index < appList.size(); index++) {
			values.put("rec_game_packagename",
					appList.get(index).getPackageName());
			values.put("rec_game_name", appList.get(index)
					.getName());
			values.put("rec_game_icon_url", appList.get(index)
					.getIconUrl());
			Uri uri = SafeContentResolver.insert(context,
					context.getContentResolver(),
					RecommendGamesTable.CONTENT_URI, values);
			// Only inserts that return a non-null Uri are counted, so five apps with one null
			// result give 4. The static list is not updated here.
			if (uri != null) {
				rowCount = rowCount + 1;
			}
		}
		return rowCount;
	}
}
