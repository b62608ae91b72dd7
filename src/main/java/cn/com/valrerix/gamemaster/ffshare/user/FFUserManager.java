/*
 * Keeps a fixed, static table of nine FFUser slots that fill as peers join and empty as they
 * leave. addUser reuses the slot already holding a user id or takes the first free one in the
 * order array. removeUser empties a slot and notifies the registered Handler. countUsers and
 * allFinished read the table. The slot objects are created once and reused, so any caller holding
 * one sees later changes.
 */
package cn.com.valrerix.gamemaster.ffshare.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.valrerix.gamemaster.ffshare.FreeFlowFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class FFUserManager {
	private static FFUser[] users = new FFUser[9];
	// order in which free slots are handed out
	private static int[] order = new int[] { 4, 3, 5, 7, 6, 8, 1, 0, 2 };
	private static Timer removalTimer;
	/**
	 * Looked up by slot in addUser, so a user who rejoins cancels a removal still pending for that
	 * slot.
	 */
	private static Map<FFUser, UserRemoveTask> pendingRemovals;
	private static Handler handler;

	static {
		FFUserManager.removalTimer = new Timer();
		FFUserManager.pendingRemovals = new HashMap();
		
		for (int index = 0; index < users.length; ++index) {
			users[index] = new FFUser();
		}
	}

	/**
	 * Returns the live array, not a copy, so writes through it change the shared table.
	 */
	public static FFUser[] getUsers() {
		return users;
	}
	public static void setHandler(Handler handler) {
		FFUserManager.handler = handler;
	}

	public static synchronized FFUser addUser(FFRequest ffRequest) {
		FFUser user;
		user = findUser(ffRequest.getUserId());
		if (user == null) {
			for (int index = 0; index < users.length; ++index) {
				// A free slot has a null id. If all nine are taken, the loop finds none and
				// addUser returns null.
				if (users[order[index]].getId() == null) {
					user = users[order[index]];
					break;
				}
			}
		}

		if (user == null) {
			return null;
		}
		Log.i("FFUserManager", new StringBuilder("add user ").append(ffRequest)
				.toString());
		UserRemoveTask task = FFUserManager.pendingRemovals.get(user);
		if (task != null) {
			FFUserManager.pendingRemovals.remove(user);
			task.cancel();
			Log.i("FFUserManager",
					new StringBuilder("cancel removing user ").append(ffRequest)
							.toString());
		}
		user.setId(ffRequest.getUserId());
		user.setName(ffRequest.getUserName());
		user.setIcon(ffRequest.getUserIcon());

		user.setRemainingSize(ffRequest.getTotalSize());
		// A zero total means nothing to send. If serverId is non-zero and equals
		// FreeFlowFragment.tabCount, the user is marked complete; otherwise message 10003 goes to
		// the handler.
		if (ffRequest.getTotalSize() == 0L) {
			if ((ffRequest.getServerId() != 0)
					&& (ffRequest.getServerId() == FreeFlowFragment.tabCount)) {
				user.setPercent(100);
			} else if (FFUserManager.handler != null) {
				Message msg = FFUserManager.handler
						.obtainMessage(10003);
				// dispatchMessage runs the handler right away on the calling thread while the
				// class lock is held.
				FFUserManager.handler.dispatchMessage(msg);
			}
		}
		return user;
	}

	public static synchronized void removeUser(final FFUser user) {
		for (int i = 0; i < users.length; i++) {
			if (!user.getId().equals(users[i].getId())) {
				continue;
			}
			// The FFUser object stays in the array; clearing its fields frees the slot for reuse.
			users[i].setId(null);
			users[i].setPercent(0);
			users[i].setName("");
			users[i].setRemainingSize(0L);
			Log.i("FFUserManager",
					new StringBuilder("doing remove user ").append(user)
							.toString());
			if (FFUserManager.handler != null) {
				Message msg = FFUserManager.handler
						.obtainMessage(10001);
				FFUserManager.handler.dispatchMessage(msg);
			}
			break;
		}
	}

	public static synchronized void removeUser(String uId) {
		FFUser user = findUser(uId);
		if (user != null)
			removeUser(user);
	}

	/**
	 * Not synchronized and sends no message; remainingSize and icon keep their old values.
	 */
	public static void clearUsers() {
		for (int i = 0; i < users.length; i++) {
			users[i].setId(null);
			users[i].setPercent(0);
			users[i].setName(null);
		}
	}

	public static int countUsers() {
		int count = 0;
		for (int i = 0; i < users.length; i++) {
			if (users[i].getId() != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns true when every occupied slot has zero bytes left and a percent of at least 100. It
	 * also returns true when no slot is occupied.
	 */
	public static boolean allFinished() {
		for (int i = 0; i < users.length; i++) {
			// 还有人在传输
			if ((users[i].getId() != null)
					&& ((users[i].getRemainingSize() > 0L) || (users[i]
							.getPercent() < 100))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Uses id.equals, so id must not be null; the first slot with a matching id wins.
	 */
	private static FFUser findUser(String id) {
		for (int i = 0; i < users.length; i++) {
			if (id.equals(users[i].getId())) {
				return users[i];
			}
		}
		return null;
	}
}
