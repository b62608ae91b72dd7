package cn.com.valrerix.gamemaster.service;

import cn.com.valrerix.gamemaster.data.db.MarkDb;
import cn.com.valrerix.gamemaster.model.AppInfo;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

/**
 * A newly installed game is marked in the list of games; the home screen reloads it.
 */
final class PackageAddedTask implements Runnable {

	final AppListenerService service;

	PackageAddedTask(AppListenerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		AppInfo game = service.dataLoader.load(service.packageName);
		if (game != null) {
			try {
				PreferenceStore.getInstance(service).putBoolean("KEY_IS_FLUSH_MAINPAGE", true);
				new MarkDb(service.getApplicationContext()).save(game);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
