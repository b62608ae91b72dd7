/*
 * Writes the counts and channel id gathered on each installed app back to the app table by package
 * name and marks each row shown. It then sets the read-from-local preference, which
 * LocalGameLoadTask reads to decide pendingRefresh.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.ContentValues;

import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

import java.util.List;

public final class SaveLocalGamesTask extends BackgroundTask {

	final MainActivity activity;

	public SaveLocalGamesTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... parameter) {
		this.activity.prefs.getString("KEY_IS_READGAME_FROM_LOCALDB", "read_local").equals("read_local");
		// hasShownGuide, set by GameDetailsLoadTask when a reply arrived, is reset to false here.
		if (this.activity.hasShownGuide) {
			this.activity.hasShownGuide = false;
		}
		
		List<App> games = this.activity.installedApps;
		if (games != null && !games.isEmpty()) {
	        for (App app : games) {
	            ContentValues contentValues = new ContentValues();
	            contentValues.put("STRATEGY_STATE", app.getStrategyCount());
	            contentValues.put("EVALUATING_STATE", app.getEvaluateCount());
	            contentValues.put("ARCHIVES_STATE", app.getArchiveCount());
	            contentValues.put("REGION_STATE", app.getChannelId());
	            contentValues.put("SHOW_ITEM", 1);
	            String where = "PACKAGE_NAME = ?";
	            String[] whereArgs = new String[1];
	            whereArgs[0] = app.getPackageName();
	            // This only updates rows matched by PACKAGE_NAME; an app with no row gets no new
	            // row here.
	            SafeContentResolver.update(activity.context, activity.context.getContentResolver(), AppTable.CONTENT_URI, contentValues,
	                    where, whereArgs);
	        }
	    }
		
		String logText = " SaveGameInfoToLocalDB ; UPDATE mLocalGameList " + (games == null ? 0 : games.size());
		// The preference is set even when the list was null or empty.
		this.activity.prefs.putString("KEY_IS_READGAME_FROM_LOCALDB", "read_local");
		return this.activity.installedApps;
	}
}
