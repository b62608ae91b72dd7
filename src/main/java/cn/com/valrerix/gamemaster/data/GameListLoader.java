package cn.com.valrerix.gamemaster.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.valrerix.gamemaster.database.GameChecker;
import cn.com.valrerix.gamemaster.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed games: user apps that the known-games list (database.GameChecker) names.
 */
public final class GameListLoader {

	private final Context context;

	public GameListLoader(Context context) {
		this.context = context;
	}

	public final List<AppInfo> load() {
		List<AppInfo> games = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();
		GameChecker checker = new GameChecker(context);
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && checker.isGame(info.packageName)) {
				games.add(load(info));
			}
		}
		checker.close();
		return games;
	}

	/**
	 * The installed game of this package, or null when it is not installed or no game.
	 */
	public final AppInfo load(String packageName) {
		GameChecker checker = new GameChecker(context);
		try {
			return checker.isGame(packageName) ? load(context.getPackageManager().getPackageInfo(packageName, 0)) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		} finally {
			checker.close();
		}
	}

	private AppInfo load(PackageInfo info) {
		PackageManager pm = context.getPackageManager();
		AppInfo game = new AppInfo(info.applicationInfo.loadLabel(pm).toString(), info.packageName, 0,
				info.applicationInfo.sourceDir);
		game.setIcon(info.applicationInfo.loadIcon(pm));
		return game;
	}
}
