/*
 * Reveals the user grid and content area and hides the spinner; ServiceStateCallback posts it on
 * message 10001 whenever users exist.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.view.View;

final class ShowListViewRunnable implements Runnable {
	@Override
	public void run() {
		owner.owner.gridView.setVisibility(View.VISIBLE);
		owner.owner.progressView.setVisibility(View.GONE);
		owner.owner.contentView.setVisibility(View.VISIBLE);
	}

	final ServiceStateCallback owner;

	ShowListViewRunnable(ServiceStateCallback callback) {
		owner = callback;
	}
}
