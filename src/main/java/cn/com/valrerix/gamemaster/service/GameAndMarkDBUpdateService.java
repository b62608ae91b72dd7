/*
 * Refreshes two local databases on a background thread when the service is created. DbUpdateTask
 * is given the service; the static updateDatabases updates GameDb, then saves each game returned
 * by GameListLoader into MarkDb. A failure is printed and does not stop the remaining steps.
 */
package cn.com.valrerix.gamemaster.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

import cn.com.valrerix.gamemaster.data.GameListLoader;
import cn.com.valrerix.gamemaster.data.db.GameDb;
import cn.com.valrerix.gamemaster.data.db.MarkDb;
import cn.com.valrerix.gamemaster.model.AppInfo;

public class GameAndMarkDBUpdateService extends Service {

	static void updateDatabases(GameAndMarkDBUpdateService service) {
		GameDb gameDb = new GameDb(service.getApplicationContext());
		MarkDb markDb = new MarkDb(service.getApplicationContext());
		try {
			// A failed game update is only printed, so the mark records are still written
			// afterwards.
			gameDb.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<AppInfo> list = new GameListLoader(service.getApplicationContext()).load();
		// A null or empty list leaves MarkDb unchanged.
		if (list != null && list.size() > 0) {
			for (AppInfo info : list) {
				try {
					// Each save has its own try block, so one failing record does not stop the
					// rest.
					markDb.save(info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The database work runs on a new thread instead of the main thread that calls onCreate.
		new Thread(new DbUpdateTask(this)).start();
	}
}
