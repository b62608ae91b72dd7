package cn.com.valrerix.gamemaster.apktask;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.database.GameChecker;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.util.AppUtils;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.TaskStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Scans the installed packages into the app table. Packages listed in games.db are games
 * (APP_TYPE 1) and new games are shown on the main page (SHOW_ITEM 1).
 */
public final class AppScanTask extends BackgroundTask {

    private static AppScanTask instance;

    private final Context context;
    private WeakReference<ScanListener> listenerRef;

    private AppScanTask(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * renew gives a new task; a finished task is also replaced, since a task runs once.
     */
    public static synchronized AppScanTask getInstance(Context context, boolean renew) {
        if (instance == null || renew || instance.getStatus() == TaskStatus.FINISHED) {
            instance = new AppScanTask(context);
        }
        if (context instanceof ScanListener) {
            instance.listenerRef = new WeakReference<ScanListener>((ScanListener) context);
        }
        return instance;
    }

    /**
     * Starts the scan unless it is already running; the context is told when it is done.
     */
    public static void startScan(Context context) {
        AppScanTask task = getInstance(context, false);
        if (task.getStatus() == TaskStatus.PENDING) {
            task.execute();
        }
    }

    @Override
    public Object doInBackground(Object... params) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        GameChecker checker = new GameChecker(context);
        for (PackageInfo info : packages) {
            App app = AppUtils.buildApp(pm, info);
            app.setInstallLocation(AppUtils.getInstallLocation(context, info.packageName));
            boolean isGame = checker.isGame(info.packageName);
            app.setAppType(isGame ? 1 : 0);
            if (AppDao.hasApp(context, info.packageName)) {
                AppDao.updateApp(context, app);
            } else {
                app.setShowItem(isGame ? 1 : 0);
                AppDao.insertApp(context, app);
            }
        }
        checker.close();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        ScanListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onScanFinished();
        }
    }
}
