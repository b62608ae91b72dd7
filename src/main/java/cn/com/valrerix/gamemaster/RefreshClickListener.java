package cn.com.valrerix.gamemaster;

import android.view.View;

/**
 * Loads the game's server list again.
 */
final class RefreshClickListener implements View.OnClickListener {

	final StartNewServerActivity activity;
	final int gid;

	RefreshClickListener(StartNewServerActivity activity, int gid) {
		this.activity = activity;
		this.gid = gid;
	}

	@Override
	public void onClick(View v) {
		new LoadServerListTask(activity).execute(gid);
	}
}
