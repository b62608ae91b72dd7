package cn.com.valrerix.gamemaster;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.ffshare.wifi.WifiConnector;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.util.Random;

/**
 * GM应用级别的Application
 */
public class GameMasterApp extends Application {

    /**
     * Application实例。
     */
    private static GameMasterApp instance;

    private LocalBroadcastManager broadcastManager;

    private Context context;

    private static Handler mainHandler;

    /**
     * One shared instance; callers get it directly, not a copy, so edits are seen by all.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    private static PostInitTask idleRunnable;
    static boolean paused;
    private String versionName;
    private int versionCode;
    private WifiConnector shareUser;

    /**
     * {@inheritDoc}
     * 
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, so it is bound to the main thread's looper.
        mainHandler = new Handler();
        instance = this;
        loadPackageInfo();
        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        // Service setup runs off the main thread so onCreate does not wait for it.
        new BackgroundTask() {

            @Override
            protected final Object doInBackground(Object... params) {
                ServiceHolder.getClient(GameMasterApp.this.getApplicationContext());
                ServiceHolder.getService(GameMasterApp.this.getApplicationContext());
                return null;
            }

        }.execute(new Void[0]);
    }

    private void loadPackageInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    16384);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure versionCode and versionName keep their old values, 0 and null at first.
            e.printStackTrace();
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        // If called before onCreate, the handler binds to the calling thread's looper.
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        return mainHandler;
    }

    /**
     * 获得该Application实例。
     * 
     * @return Application对象
     */
    public static GameMasterApp getInstance() {
        return instance;
    }

    /**
     * Unregister a previously registered BroadcastReceiver. <em>All</em>
     * filters that have been registered for this BroadcastReceiver will be
     * removed.
     * 
     * @param receiver The BroadcastReceiver to unregister.
     * @see #registerLocalReceiver
     * @see #sendLocalBroadcast
     */
    public final void unregisterLocalReceiver(BroadcastReceiver receiver) {
        broadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Register to receive local intent broadcasts. filter describes the kinds
     * of broadcasts you want to receive.
     * 
     * @param filter Selects the Intent broadcasts to be received.
     * @param receiver The BroadcastReceiver to handle the
     *            broadcast.
     * @see #sendLocalBroadcast
     * @see #unregisterLocalReceiver
     */
    public final void registerLocalReceiver(IntentFilter filter, BroadcastReceiver receiver) {
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Broadcast the given intent to all interested BroadcastReceivers.
     * 
     * @param intent The Intent to broadcast; all receivers matching this Intent
     *            will receive the broadcast.
     * @see #registerLocalReceiver
     */
    public final void sendLocalBroadcast(Intent intent) {
        broadcastManager.sendBroadcast(intent);
    }

    public final WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Acts only when the flag changes; repeated calls with the current value do nothing.
     */
    public static void setPaused(boolean paused) {
        if (paused && !GameMasterApp.paused) {
            // Pausing cancels a pending resume task so it cannot run while paused.
            if (idleRunnable != null) {
                mainHandler.removeCallbacks(idleRunnable);
            }
            GameMasterApp.paused = true;
        } else if (!paused && GameMasterApp.paused) {
            if (idleRunnable == null) {
                idleRunnable = new PostInitTask((byte) 0);
            }
            // the paused flag is cleared by the task after the delay
            mainHandler.postDelayed(idleRunnable, 30000);
        }
    }

    public final String getVersionName() {
        // A failed or empty first load is retried on every call until a name is found.
        if (TextUtils.isEmpty(versionName)) {
            loadPackageInfo();
        }
        return versionName;
    }

    /**
     * 共有機能ゲッター。
     * 
     * @return user 共有機能
     */
    public final WifiConnector getShareUser() {
        // Created once; the random icon index 0..7 is saved under FF_USER_HEAD_ICON, -1 meaning
        // unset, so it stays fixed across launches.
        if (shareUser == null) {
            int debugName = PreferenceStore.getInstance(this).getInt("FF_USER_HEAD_ICON", -1);
            if (debugName == -1) {
                debugName = new Random().nextInt(8);
                PreferenceStore.getInstance(this).putInt("FF_USER_HEAD_ICON", debugName);
            }

            // Name is the saved user name or the device model, plus the index, e.g. "name" and 3
            // give "name3".
            shareUser = new WifiConnector(
                    this,
                    PreferenceStore.getInstance(this).getString("FF_USER_NAME", Build.MODEL)
                            + debugName);
        }
        return shareUser;
    }
}
