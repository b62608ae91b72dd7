package cn.com.valrerix.gamemaster.service;

import cn.com.valrerix.gamemaster.data.db.MarkDb;

/**
 * A removed package leaves the list of games.
 */
final class PackageRemovedTask implements Runnable {

	final AppListenerService service;

	PackageRemovedTask(AppListenerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		new MarkDb(service.getApplicationContext()).delete(service.packageName);
	}
}
