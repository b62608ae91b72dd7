/*
 * Sends "w" and then a path line, and reports the helper's numeric reply as command 1004: 0 when
 * it reads 0, -1 for other numbers, -2 when writing, reading or parsing throws.
 */
package cn.com.valrerix.gamemaster.gamehack;

import android.os.Message;

final class CopyFromFileTask implements Runnable {
	final HackShell shell;
	private final String filePath;
	
	CopyFromFileTask(HackShell shell, String filePath) {
		this.shell = shell;
		this.filePath = filePath;
	}
	
	@Override
	public final void run() {
		Message message = this.shell.handler.obtainMessage(HackHandler.MESSAGE_RESULT);
		try {
			this.shell.output.writeBytes("w\n");
			this.shell.output.writeBytes(this.filePath + "\n");
			this.shell.output.flush();
			if (Integer.parseInt(this.shell.input.readLine()) == 0) {
				message.arg1 = 0;
			} else {
				message.arg1 = -1;
			}
		} catch (Exception e) {
			message.arg1 = -2;
		}
		message.arg2 = 1004;
		message.sendToTarget();
	}
}
