/*
 * Sends the one-line "p" command and reports the helper's reply as command 1007: 0 for a zero
 * reply, -1 for other numbers, -2 on any exception.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.os.Message;

final class PauseTask implements Runnable {
	final HackShell shell;
	
	PauseTask(HackShell shell) {
		this.shell = shell;
	}
	
	@Override
	public final void run() {
		Message message = this.shell.handler.obtainMessage(HackHandler.MESSAGE_RESULT);
		try {
			this.shell.output.writeBytes("p\n");
			this.shell.output.flush();
			if (Integer.parseInt(this.shell.input.readLine()) == 0) {
				message.arg1 = 0;
			} else {
				message.arg1 = -1;
			}
		} catch (Exception e) {
			message.arg1 = -2;
		}
		message.arg2 = 1007;
		message.sendToTarget();
	}
}
