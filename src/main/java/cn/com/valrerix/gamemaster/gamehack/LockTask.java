/*
 * Sends "l" with an item id and value on one line and reports the numeric reply as command 1003: 0
 * for a zero reply, -1 for other numbers, -2 on any exception.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.os.Message;

final class LockTask implements Runnable {
	final HackShell shell;
	private final int itemId;
	private final String newValue;
	
	LockTask(HackShell shell, int itemId,
			String newValue) {
		this.shell = shell;
		this.itemId = itemId;
		this.newValue = newValue;
	}
	
	@Override
	public final void run() {
		// Taken before the try so the catch can still set arg1 and send the message.
		Message message = this.shell.handler.obtainMessage(HackHandler.MESSAGE_RESULT);
		try {
			this.shell.output.writeBytes("l\n");
			this.shell.output.writeBytes(this.itemId + " " + this.newValue + "\n");
			this.shell.output.flush();
			if (Integer.parseInt(this.shell.input.readLine()) == 0) {
				message.arg1 = 0;
			} else {
				message.arg1 = -1;
			}
		} catch (Exception e) {
			message.arg1 = -2;
		}
		message.arg2 = 1003;
		message.sendToTarget();
	}
}
