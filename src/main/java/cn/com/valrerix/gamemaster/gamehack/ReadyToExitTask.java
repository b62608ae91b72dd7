/*
 * Sends "e" and reads one reply line, discarding it and posting nothing.
 */
package cn.com.valrerix.gamemaster.gamehack;

final class ReadyToExitTask implements Runnable {
	final HackShell shell;
	
	ReadyToExitTask(HackShell shell) {
		this.shell = shell;
	}
	
	@Override
	public final void run() {
		try {
			this.shell.output.writeBytes("e\n");
			this.shell.output.flush();
			// Consuming the reply keeps it from being read as the next command's answer.
			this.shell.input.readLine();
			return;
		} catch (Exception e) {
			return;
		}
	}
}
