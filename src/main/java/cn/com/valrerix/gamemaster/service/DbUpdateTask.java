package cn.com.valrerix.gamemaster.service;

/**
 * Brings the game and mark databases up to date, then ends the service.
 */
final class DbUpdateTask implements Runnable {

	final GameAndMarkDBUpdateService service;

	DbUpdateTask(GameAndMarkDBUpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		GameAndMarkDBUpdateService.updateDatabases(service);
		service.stopSelf();
	}
}
