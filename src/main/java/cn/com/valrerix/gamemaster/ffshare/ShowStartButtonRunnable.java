/*
 * Sets the status button to the Reset label and the cancel style for message 10003; onClick later
 * compares this label to decide what to do.
 */
package cn.com.valrerix.gamemaster.ffshare;

import cn.com.valrerix.gamemaster.R;

final class ShowStartButtonRunnable implements Runnable {
	@Override
	public void run() {
		owner.owner.actionButton.setText(owner.owner.activity.getString(R.string.btnReset));
		owner.owner.actionButton.setBackgroundResource(R.drawable.cancel_button_style);
	}
	final ServiceStateCallback owner;
	ShowStartButtonRunnable(ServiceStateCallback callback) {
		owner = callback;
	}
}
