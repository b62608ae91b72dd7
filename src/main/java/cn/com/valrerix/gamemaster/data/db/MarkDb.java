package cn.com.valrerix.gamemaster.data.db;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.model.AppInfo;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.util.AppUtils;

/**
 * Marks installed games in the app's list of games (database.AppDao), shown on the home screen.
 */
public final class MarkDb {

	private final Context context;

	public MarkDb(Context context) {
		this.context = context;
	}

	public final void save(AppInfo info) throws PackageManager.NameNotFoundException {
		if (!AppDao.hasApp(context, info.getPackageName())) {
			PackageManager pm = context.getPackageManager();
			App app = AppUtils.buildApp(pm, pm.getPackageInfo(info.getPackageName(), 0));
			app.setAppType(App.TYPE_GAME);
			app.setShowItem(1);
			AppDao.insertApp(context, app);
		}
	}

	public final void delete(String packageName) {
		App app = new App();
		app.setPackageName(packageName);
		AppDao.deleteApp(context, app);
	}
}
