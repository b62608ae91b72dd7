package cn.com.valrerix.gamemaster.api;

import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.apktask.AppScanTask;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.UpgradeChecker;
import stubserver.ReplacementServer;

/**
 * Each test starts as a new process of the app would: the singletons that keep the previous test's
 * application (preferences, the upgrade check, the app scan) are dropped, the replacement server
 * runs, the SD card is mounted.
 */
final class ApiHost {

    private ApiHost() {
    }

    static ReplacementServer start() throws IOException {
        forget(PreferenceStore.class);
        forget(UpgradeChecker.class);
        forget(AppScanTask.class);
        ReplacementServer server = ReplacementServer.start();
        TestHost.mountStorage();
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("FF_HOTSPOT_HOST", "127.0.0.1");
        return server;
    }

    private static void forget(Class<?> singleton) {
        try {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
