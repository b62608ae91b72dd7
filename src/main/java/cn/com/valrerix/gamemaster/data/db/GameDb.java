package cn.com.valrerix.gamemaster.data.db;

import android.content.Context;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.database.GameChecker;

import java.io.IOException;

/**
 * The known-games list (database.GameChecker), brought up to date with the games the warehouse
 * added since its newest one.
 */
public final class GameDb {

	private final Context context;

	public GameDb(Context context) {
		this.context = context;
	}

	public final void update() throws IOException {
		GameChecker checker = new GameChecker(context);
		try {
			checker.addGames(ServiceHolder.getService(context).getWarehouseGames(checker.latestAddTime()));
		} finally {
			checker.close();
		}
	}
}
