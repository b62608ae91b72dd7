/*
 * Redraws the status grid from the user array; ServiceStateCallback posts it to the UI thread on
 * message 10001.
 */
package cn.com.valrerix.gamemaster.ffshare;

final class NotifyDataChangedRunnable implements Runnable {
	@Override
	public void run() {
		owner.owner.adapter.notifyDataSetChanged();
	}
	final ServiceStateCallback owner;
	NotifyDataChangedRunnable(ServiceStateCallback callback) {
		owner = callback;
	}
}
