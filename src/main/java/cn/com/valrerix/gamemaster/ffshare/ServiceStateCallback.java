/*
 * Turns connector messages into UI updates on the status fragment. Message 10001 refreshes the
 * grid, shows it once users exist, and sets the button from FFUserManager.allFinished. Message
 * 10002 shows Stop and 10003 shows Reset.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.gamemaster.ffshare.user.FFUserManager;

final class ServiceStateCallback implements Handler.Callback {
	final FreeFlowStatusFragment owner;
	ServiceStateCallback(FreeFlowStatusFragment fragment) {
		owner = fragment;
	}
	@Override
	public boolean handleMessage(Message arg0) {
		if (arg0.what == 10001) {
			// Before the adapter exists, 10001 is ignored. Only a handled 10001 returns true;
			// every other path returns false.
			if (owner.adapter != null) {
				owner.activity.runOnUiThread(new NotifyDataChangedRunnable(this));
				if (FFUserManager.countUsers() > 0) {
					owner.activity.runOnUiThread(new ShowListViewRunnable(this));
				}
				if (FFUserManager.allFinished()) {
					owner.activity.runOnUiThread(new ShowStopButtonOnRunningRunnable(this));
				} else {
					owner.activity.runOnUiThread(new ShowStartButtonOnIdleRunnable(this));
				}
				return true;
			}
		} else if (arg0.what == 10002) {
			owner.activity.runOnUiThread(new ShowStopButtonRunnable(this));
		} else if (arg0.what == 10003) {
			owner.activity.runOnUiThread(new ShowStartButtonRunnable(this));
		}
		return false;
	}
}
