/*
 * Asks HackShell.runCheck to check one id and name, and posts status -1 under command 998 only
 * when that check fails; success posts nothing.
 */
package cn.com.valrerix.gamemaster.gamehack;

final class CheckGameDataTask implements Runnable {
	final HackShell shell;
	private final int id;
	private final String name;
	
	CheckGameDataTask(HackShell shell, int id, String name) {
		this.shell = shell;
		this.id = id;
		this.name = name;
	}
	
	@Override
	public final void run() {
		if (!this.shell.runCheck(this.id, this.name))
			this.shell.handler
					.obtainMessage(HackHandler.MESSAGE_RESULT, -1, 998)
					.sendToTarget();
	}
}
