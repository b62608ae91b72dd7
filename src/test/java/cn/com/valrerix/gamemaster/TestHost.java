package cn.com.valrerix.gamemaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.apktask.AppScanTask;
import cn.com.valrerix.gamemaster.network.ApiClient;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.UpgradeChecker;

/** The host's part for tests and the start: storage, installed games, waiting for background work. */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Starts the app as a new process would: Robolectric keeps static fields from test to test, so
     * the singletons that hold the previous test's application are dropped.
     */
    public static void freshProcess() {
        Object[][] singletons = { { PreferenceStore.class, "instance" }, { AppScanTask.class, "instance" },
                { ApiClient.class, "instance" }, { ServiceHolder.class, "client" },
                { ServiceHolder.class, "service" }, { UpgradeChecker.class, "instance" } };
        try {
            for (Object[] s : singletons) {
                Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One card for the whole run, as on a device: the app keeps its path in static fields (StoragePaths2). */
    private static final Path CARD = new File(System.getProperty("java.io.tmpdir"),
            "gamemaster-sdcard-" + ProcessHandle.current().pid()).toPath();

    /** Mounts an empty 1 GB card, half of it free. */
    public static void mountStorage() {
        try {
            if (Files.exists(CARD)) {
                Files.walk(CARD).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
            Files.createDirectories(CARD);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(CARD);
        ShadowStatFs.registerStats(CARD.toFile(), 262144, 131072, 131072);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Installs a package on the shadow device, as a user app. */
    public static PackageInfo install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** Runs the main looper and lets background threads work until the condition holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper and background threads for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }
}
