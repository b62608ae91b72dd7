package cn.com.valrerix.gamemaster.service;

import cn.com.valrerix.gamemaster.data.db.MarkDb;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

/**
 * A removed package leaves the list of games; the home screen reloads it.
 */
final class PackageRemovedTask implements Runnable {

	final AppListenerService service;

	PackageRemovedTask(AppListenerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		PreferenceStore.getInstance(service).putBoolean("KEY_IS_FLUSH_MAINPAGE", true);
		new MarkDb(service.getApplicationContext()).delete(service.packageName);
	}
}
