/*
 * Sends "q" and closes both shell streams, posting no result.
 */
package cn.com.valrerix.gamemaster.gamehack;

final class QuitTask implements Runnable {
	final HackShell shell;
	
	QuitTask(HackShell shell) {
		this.shell = shell;
	}
	
	@Override
	public final void run() {
		try {
			this.shell.output.writeBytes("q\n");
			this.shell.output.flush();
			this.shell.output.close();
			this.shell.input.close();
			return;
		} catch (Exception e) {
			// Each close is tried on its own, so a failure closing output still lets input close.
			try {
				this.shell.output.close();
			} catch (Exception e2) {
			}
			try {
				this.shell.input.close();
			} catch (Exception e2) {
			}
			return;
		}
	}
}
