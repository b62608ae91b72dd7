/*
 * Puts the status button into its Reset look, setting the label and the cancel style together,
 * because FreeFlowStatusFragment.onClick reads the label to choose its action.
 */
package cn.com.valrerix.gamemaster.ffshare;

import cn.com.valrerix.gamemaster.R;

final class ShowStartButtonOnIdleRunnable implements Runnable {
	@Override
	public void run() {
		owner.owner.actionButton.setText(owner.owner.activity.getString(R.string.btnReset));
		owner.owner.actionButton.setBackgroundResource(R.drawable.cancel_button_style);
	}
	final ServiceStateCallback owner;
	ShowStartButtonOnIdleRunnable(ServiceStateCallback callback) {
		owner = callback;
	}
}
