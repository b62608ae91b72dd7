/*
 * Content observer whose change notifications arrive through the app's main handler; each one
 * starts a new ApkLoadTask that reloads the owning ApkListFragment's list.
 */
package cn.com.valrerix.gamemaster.detail;

import android.database.ContentObserver;

import cn.com.valrerix.gamemaster.GameMasterApp;

final class ApkChangeObserver extends ContentObserver {
	final ApkListFragment fragment;

	public ApkChangeObserver(ApkListFragment fragment) {
		super(GameMasterApp.getInstance().getMainHandler());
		this.fragment = fragment;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		new ApkLoadTask(fragment, GameMasterApp.getInstance().getApplicationContext()).execute(new String[0]);
	}
}
