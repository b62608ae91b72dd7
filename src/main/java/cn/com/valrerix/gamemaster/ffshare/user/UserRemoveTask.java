/*
 * Timer task that removes its user from FFUserManager's slot table when run.
 */
package cn.com.valrerix.gamemaster.ffshare.user;

import java.util.TimerTask;

final class UserRemoveTask extends TimerTask {
	FFUser user;

	@Override
	public final void run() {
		FFUserManager.removeUser(user);
	}
}
