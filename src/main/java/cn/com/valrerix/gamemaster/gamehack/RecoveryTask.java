/*
 * Sends "v" and flushes without reading a reply or posting a result; errors are swallowed.
 */
package cn.com.valrerix.gamemaster.gamehack;

final class RecoveryTask implements Runnable {
	final HackShell shell;
	
	RecoveryTask(HackShell shell) {
		this.shell = shell;
	}
	
	@Override
	public final void run() {
		try {
			this.shell.output.writeBytes("v\n");
			this.shell.output.flush();
			return;
		} catch (Exception e) {
			return;
		}
	}
}
