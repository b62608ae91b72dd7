/*
 * Reloads the fragment's local archives whenever the observed content changes. Callbacks arrive
 * through the application's main handler, so each new ArchiveLoadTask is started from that thread.
 */
package cn.com.valrerix.gamemaster.detail;

import android.database.ContentObserver;

import cn.com.valrerix.gamemaster.GameMasterApp;

final class ArchiveObserver extends ContentObserver {

	final ArchiveListFragment owner;
	
	public ArchiveObserver(ArchiveListFragment owner) {
		super(GameMasterApp.getInstance().getMainHandler());
		this.owner=owner;
	}
	
	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		new ArchiveLoadTask(owner).execute(new String[0]);
	}

}
