/*
 * Starts an update check once per process: building the single instance stores the context and
 * runs UpdateCheckTask, and a message with what equal to 0 on handler records in PreferenceStore
 * that a newer version exists.
 */
package cn.com.valrerix.gamemaster.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.gamemaster.api.entity.UpgradeInfo;

public final class UpgradeChecker
{

    private static UpgradeChecker instance = null;
    static Context appContext = null;
    UpgradeInfo upgradeInfo = null;
    /**
     * A no-argument Handler binds to the looper of the thread that first builds the instance, so
     * its messages are handled on that thread.
     */
    Handler handler = new Handler() {
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    PreferenceStore.getInstance(appContext).putBoolean("KEY_IS_HAS_VERSION_UPDATE", true);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private UpgradeChecker(Context context)
    {
        appContext = context;
        // The check starts in the constructor, so getInstance triggers it only on its first call;
        // the task is given this instance.
        new UpdateCheckTask(this, (byte) 0).execute(new Void[] {});
    }

    public static UpgradeChecker getInstance(Context context)
    {
        if(instance == null)
            instance = new UpgradeChecker(context);
        return instance;
    }

}
