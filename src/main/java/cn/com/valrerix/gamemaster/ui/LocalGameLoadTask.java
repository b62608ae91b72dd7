/*
 * Loads the visible local games from the app database, sorts them by first spell and puts them
 * into MainActivity's installedApps, then shows either the empty layout or the grid. On the first
 * run it copies the bundled games.db if the file is missing, and fills incomplete rows from
 * PackageManager, deleting rows for packages that are no longer installed. A non-empty result
 * starts GameDetailsLoadTask, which in turn starts SaveLocalGamesTask.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.util.AppUtils;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LocalGameLoadTask extends BackgroundTask {

	final MainActivity activity;
	private List<App> localGames = new ArrayList<App>();
	private boolean clearPending = false;

	public LocalGameLoadTask(MainActivity mainActivity) {
		this.activity = mainActivity;
		// pendingRefresh is set when SaveLocalGamesTask has stored "read_local" or when
		// KEY_IS_HAD_CHANGED is set. That change flag is consumed here, and it clears
		// installedApps before loading starts.
		if (this.activity.prefs.getString("KEY_IS_READGAME_FROM_LOCALDB",
				"read_local_not").equals("read_local")
				|| this.activity.prefs.getBoolean("KEY_IS_HAD_CHANGED", false)) {
			this.activity.pendingRefresh = true;
			if (this.activity.prefs.getBoolean("KEY_IS_HAD_CHANGED", false)) {
				this.clearPending = true;
				this.activity.prefs.putBoolean("KEY_IS_HAD_CHANGED", false);
			}
		} else {
			this.activity.pendingRefresh = false;
		}
		
		if (this.clearPending) {
			if (this.activity.installedApps != null) {
				(this.activity.installedApps).clear();
			}
			this.clearPending = false;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadLocalGames();
	}

	@Override
	protected void onPostExecute(Object result) {
		@SuppressWarnings("unchecked")
		List<App> games = (List<App>) result;
		
		super.onPostExecute(games);
		// A null or empty result leaves the old installedApps contents in place instead of
		// clearing them.
		if (games != null && games.size() > 0) {
			String logText = "LoadNewData onPostExecute " + games.size();
			if (this.activity.installedApps != null) {
				if (!this.activity.installedApps.isEmpty()) {
					(this.activity.installedApps).clear();
				}
				(this.activity.installedApps).addAll(games);
			}
		}

		if (this.activity.prefs.getBoolean("KEY_IS_FLUSH_MAINPAGE", false)) {
			this.activity.prefs.putBoolean("KEY_IS_FLUSH_MAINPAGE", false);
		}
		// With no games, the empty layout and the guide dialog are shown. Otherwise the grid is
		// shown and, only while KEY_IS_HAD_GUIDE is still true, message 102 is posted after 2000
		// ms.
		if ((this.activity.installedApps).size() == 0) {
			this.activity.deleteLayout.setVisibility(View.VISIBLE);
			this.activity.appGrid.setVisibility(View.GONE);

			this.activity.showGuideDialog();
		} else {
			this.activity.appGrid.setVisibility(View.VISIBLE);
			this.activity.deleteLayout.setVisibility(View.GONE);
			
			if (this.activity.prefs.getBoolean("KEY_IS_HAD_GUIDE", true)) {
				Message msg = new Message();
				msg.what = 102;
				this.activity.handler.sendMessageDelayed(msg, 2000L);
				this.activity.prefs.putBoolean("KEY_IS_HAD_GUIDE", false);
			}
		}
		this.activity.appAdapter.notifyDataSetChanged();

		if (this.activity.installedApps != null
				&& this.activity.installedApps.size() > 0) {
			new GameDetailsLoadTask(this.activity).execute(new String[0]);
		}
	}

	private List<App> loadLocalGames() {
		PackageManager packageManager;
		// The flag under firstLoginKey defaults to true, so this repair pass runs until it
		// completes once and the flag is set to false.
		if (this.activity.prefs.getBoolean(this.activity.firstLoginKey, true)) {
			if (!activity.getDatabasePath("games.db").exists()) {
				FileUtils.copyDbAssets(activity.getApplicationContext(), activity.getDatabasePath("games.db"));
			}
			localGames = AppDao.getVisibleApps(this.activity.context);
			packageManager = GameMasterApp.getInstance()
					.getPackageManager();
			
			PackageInfo packageInfo = null;
			Iterator<App> iterator = localGames.iterator();
			
			while (iterator.hasNext()) {
				App app = iterator.next();
				// Rows that already have both a name and a version name are skipped. Other rows
				// are rebuilt from the installed package, or deleted when PackageManager reports
				// the package missing.
				if ((app.getName() != null) && (app.getVersionName() != null)) {
					continue;
				}
				try {
					packageInfo = packageManager.getPackageInfo(
							app.getPackageName(), PackageManager.GET_ACTIVITIES);
					AppDao.updateApp(this.activity.context,
							AppUtils.buildApp(packageManager, packageInfo));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					AppDao.deleteApp(activity.context, app);
				}
			}
			// The list is read again so that rows updated or deleted in the loop are reflected.
			localGames = AppDao.getVisibleApps(this.activity.context);
			this.activity.prefs.putBoolean(this.activity.firstLoginKey, false);
		} else {
			localGames = AppDao.getVisibleApps(this.activity.context);
		}

		new StringBuilder(" readFromLocal ").append(
				this.activity.pendingRefresh).append(" ; reLocalGame ")
				.append(localGames == null ? "null" : (Object) Integer.valueOf(localGames.size())).toString();
		// The list is sorted here, before it is returned, so onPostExecute receives it already
		// ordered.
		Collections.sort(localGames, FirstSpellComparator.getComparator());
		return localGames;
	}
}
