/*
 * Reacts to content changes by reloading MainActivity's games when the flush preference is set,
 * then clears that flag so later changes do nothing until it is set again.
 */
package cn.com.valrerix.gamemaster.ui;

import android.database.ContentObserver;
import android.os.Handler;

public final class FlushMainPageObserver extends ContentObserver {

	final MainActivity activity;
	
	public FlushMainPageObserver(MainActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		if (this.activity.prefs.getBoolean("KEY_IS_FLUSH_MAINPAGE", false)) {
			if (this.activity.installedApps != null) {
				this.activity.loadGames();
			}
			this.activity.prefs.putBoolean("KEY_IS_FLUSH_MAINPAGE", false);
		}
		super.onChange(selfChange);
	}
}
