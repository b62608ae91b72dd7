/*
 * Sends the one-line "c" command to the helper and reports its reply as command 1008: 0 for a zero
 * reply, -1 for any other number, -2 on any exception.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.os.Message;

final class ContinueTask implements Runnable {
	final HackShell shell;
	
	ContinueTask(HackShell shell) {
		this.shell = shell;
	}
	
	@Override
	public final void run() {
		Message message = this.shell.handler.obtainMessage(HackHandler.MESSAGE_RESULT);
		try {
			this.shell.output.writeBytes("c\n");
			this.shell.output.flush();
			if (Integer.parseInt(this.shell.input.readLine()) == 0) {
				message.arg1 = 0;
			} else {
				message.arg1 = -1;
			}
		} catch (Exception e) {
			message.arg1 = -2;
		}
		message.arg2 = 1008;
		message.sendToTarget();
	}
}
