/*
 * Sets the status button to the Stop label and the gift style for message 10002, so the next click
 * switches the activity to fragment 0.
 */
package cn.com.valrerix.gamemaster.ffshare;

import cn.com.valrerix.gamemaster.R;

final class ShowStopButtonRunnable implements Runnable {
	@Override
	public void run() {
		owner.owner.actionButton.setText(owner.owner.activity.getString(R.string.btnStop));
		owner.owner.actionButton.setBackgroundResource(R.drawable.gift_button_style);
	}
	final ServiceStateCallback owner;
	ShowStopButtonRunnable(ServiceStateCallback callback) {
		owner = callback;
	}
}
