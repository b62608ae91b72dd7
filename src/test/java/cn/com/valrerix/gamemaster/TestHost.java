package cn.com.valrerix.gamemaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.apktask.AppScanTask;
import cn.com.valrerix.gamemaster.network.ApiClient;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.BackgroundTask;
import cn.com.valrerix.gamemaster.util.UpgradeChecker;
import cn.com.valrerix.gamemaster.util.ToastHelper;
import stubserver.ReplacementServer;

/** The host's part for tests and the start: storage, installed games, waiting for background work. */
public final class TestHost {

    private TestHost() {
    }

    /**
     * A rule: each test gets a fresh process, the replacement server and an empty card; after it the
     * app's background tasks finish (they would write into the next test's application) and the
     * server stops.
     */
    public static class Device extends ExternalResource {
        public ReplacementServer server;

        @Override
        protected void before() throws Exception {
            freshProcess();
            server = ReplacementServer.start();
            mountStorage();
        }

        @Override
        protected void after() {
            try {
                settle();
            } finally {
                server.stop();
            }
        }
    }

    /**
     * Starts the app as a new process would: Robolectric keeps static fields from test to test, so
     * the singletons that hold the previous test's application are dropped.
     */
    public static void freshProcess() {
        Object[][] singletons = { { PreferenceStore.class, "instance" }, { AppScanTask.class, "instance" },
                { ApiClient.class, "instance" }, { ServiceHolder.class, "client" },
                { ServiceHolder.class, "service" }, { UpgradeChecker.class, "instance" },
                { ToastHelper.class, "instance" } };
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

    private static PackageInfo info(String packageName, String label, String version, int code) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        info.versionCode = code;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    /** Installs a package on the shadow device, as a user app. */
    public static PackageInfo install(String packageName, String label) {
        PackageInfo info = info(packageName, label, "1.0", 1);
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** Lets the shadow PackageManager read the file as an .apk of the package. */
    public static File archive(File file, String packageName, String label, String version, int code) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackageArchiveInfo(file.getPath(), info(packageName, label, version, code));
        return file;
    }

    /** Lays a file of the given size (zeros) on the card. */
    public static File lay(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /**
     * Installs the game and runs it in the foreground as process pid; returns its memory as the
     * stand-in helper reads it, holding gold, health and level.
     */
    public static File runGame(String packageName, String label, int pid) throws IOException {
        install(packageName, label);
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(am).setTasks(Collections.singletonList(task));
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[] { packageName })));
        File memory = new File(app.getFilesDir(), "mem." + pid);
        Files.write(memory.toPath(), "0x1000 100\n0x1004 100\n0x1008 7\n".getBytes(StandardCharsets.UTF_8));
        return memory;
    }

    /** The text of the activity's text view. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper and lets background threads work until the condition holds (at most 20 s). */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper until the app's background tasks have all finished. */
    public static boolean settle() {
        try {
            Field field = BackgroundTask.class.getDeclaredField("executor");
            field.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
            return waitFor(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and background threads for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }
}
