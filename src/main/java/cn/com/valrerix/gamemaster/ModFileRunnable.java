package cn.com.valrerix.gamemaster;

import java.io.File;

/**
 * Makes the copied memory helper ptmem executable.
 */
final class ModFileRunnable implements Runnable {

	final GameChangeActivity activity;

	ModFileRunnable(GameChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.copied = new File(activity.getFilesDir(), "ptmem").setExecutable(true, false);
	}
}
