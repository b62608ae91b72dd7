/*
 * Sets the status button to the Stop label and the gift style when all users are finished on
 * message 10001, so the next click switches to fragment 0.
 */
package cn.com.valrerix.gamemaster.ffshare;

import cn.com.valrerix.gamemaster.R;

final class ShowStopButtonOnRunningRunnable implements Runnable {
	@Override
	public void run() {
		owner.owner.actionButton.setText(owner.owner.activity.getString(R.string.btnStop));
		owner.owner.actionButton.setBackgroundResource(R.drawable.gift_button_style);
	}
	final ServiceStateCallback owner;
	ShowStopButtonOnRunningRunnable(ServiceStateCallback callback) {
		owner = callback;
	}
}
