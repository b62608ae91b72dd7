/*
 * Watches for content changes and reloads the uninstall screen's app list on each one by starting
 * a new AppLoadTask for the activity.
 */
package cn.com.valrerix.gamemaster.ui;

import android.database.ContentObserver;

import cn.com.valrerix.gamemaster.GameMasterApp;

final class AppChangeObserver extends ContentObserver {
        final UninstallAppManageActivity activity;

		public AppChangeObserver(UninstallAppManageActivity uninstallActivity) {
			// The app's main handler is passed so that onChange runs on that handler's thread.
			super(GameMasterApp.getInstance().getMainHandler());
			activity = uninstallActivity;
		}

		@Override
		public final void onChange(boolean selfChange) {
			super.onChange(selfChange);
			new AppLoadTask(activity, (byte) 0)
					.execute(new Void[0]);
		}
	}
