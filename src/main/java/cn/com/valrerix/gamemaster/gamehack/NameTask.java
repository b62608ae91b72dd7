/*
 * Sends one "m" command with the new value for each id, waiting for each reply before the next,
 * and reports the outcome under command 1001.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.os.Message;

import java.util.Iterator;
import java.util.List;

final class NameTask implements Runnable {
	final HackShell shell;
	private final List ids;
	private final String newName;
	
	NameTask(HackShell shell, List ids,
			String newName) {
		this.shell = shell;
		this.ids = ids;
		this.newName = newName;
	}
	
	@Override
	public final void run() {
		Message message = this.shell.handler.obtainMessage(HackHandler.MESSAGE_RESULT);
		try {
			Iterator iterator = this.ids.iterator();
			int result = -1;
			while (iterator.hasNext()) {
				// The list is raw, so a non-Integer element throws here and is reported as -2.
				Integer itemId = (Integer) iterator.next();
				this.shell.output.writeBytes("m\n");
				this.shell.output.writeBytes(itemId + " " + this.newName + "\n");
				this.shell.output.flush();
				result = Integer.parseInt(this.shell.input.readLine());
			}
			// Only the last reply counts; for example, replies 1 then 0 report 0. An empty id list
			// leaves the result at -1.
			if (result == 0) {
				message.arg1 = 0;
			} else {
				message.arg1 = -1;
			}
		} catch (Exception e) {
			message.arg1 = -2;
		}
		message.arg2 = 1001;
		message.sendToTarget();
	}
}
