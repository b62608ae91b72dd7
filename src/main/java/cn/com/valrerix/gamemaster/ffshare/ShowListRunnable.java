/*
 * Swaps the spinner for the user grid on the status screen and leaves the content area as it is.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.view.View;

final class ShowListRunnable implements Runnable {
	@Override
	public void run() {
		owner.gridView.setVisibility(View.VISIBLE);
		owner.progressView.setVisibility(View.GONE);
	}

	final FreeFlowStatusFragment owner;

	ShowListRunnable(FreeFlowStatusFragment fragment) {
		owner = fragment;
	}
}
