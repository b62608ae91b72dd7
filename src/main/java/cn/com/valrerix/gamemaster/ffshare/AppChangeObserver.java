/*
 * Reloads the owning fragment's APK list whenever a watched content URI changes. With a null
 * handler, onChange runs on the thread that delivers the notification.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.database.ContentObserver;

final class AppChangeObserver extends ContentObserver {
	final FreeFlowAppListFragment owner;

	public AppChangeObserver(FreeFlowAppListFragment fragment) {
		super(null);
		owner = fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		owner.reloadData();
	}
}
