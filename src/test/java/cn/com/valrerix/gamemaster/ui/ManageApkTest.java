package cn.com.valrerix.gamemaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.apktask.AppScanTask;
import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.ui.widget.ApkMngListItem;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

/** The app-management hub and its APK manager, on files laid on the shadow SD card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ManageApkTest {

    private static final long DAY = 24L * 3600 * 1000;
    private File sd;

    @Before
    public void setUp() {
        TestHost.mountStorage();
        sd = Environment.getExternalStorageDirectory();
        TestHost.install("com.example.dragonrealm", "Dragon Realm");
        // the start's first scan (games.db, app table), as GameAssitNavigation runs it
        AppScanTask.getInstance(RuntimeEnvironment.getApplication(), true).doInBackground();
        // the preference store outlives a test: both pages start in name order
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putInt("ApkManagerActivity1311141523", 0);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putInt("ApkManagerActivity1311141524", 0);
    }

    /** An .apk the shadow PackageManager reads as the given package (version code 1). */
    private File apk(String path, String pkg, String label, int size, long age) throws Exception {
        return apk(path, pkg, label, size, age, 1);
    }

    private File apk(String path, String pkg, String label, int size, long age, int code) throws Exception {
        File file = TestHost.archive(TestHost.lay(path, size), pkg, label, "1.0", code);
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    private ApkManagerActivity openApkManager() {
        AppManageActivity hub = Robolectric.buildActivity(AppManageActivity.class).setup().get();
        hub.findViewById(R.id.tab_apkmanage).performClick();
        ApkManagerActivity manager = Robolectric.buildActivity(ApkManagerActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertTrue(TestHost.waitFor(() -> !ApkManagerActivity.isWorking()));
        return manager;
    }

    /** Section headers and APK names of a tab, top to bottom. */
    private static List<String> rows(ApkManagerActivity manager, int tab) {
        List<String> out = new ArrayList<>();
        collect(manager.pagerAdapter.getItem(tab).getView().findViewById(R.id.lv_apks_list), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof ApkMngListItem) {
            out.add(((TextView) v.findViewById(R.id.apk_name)).getText().toString());
        } else if (v.getId() == R.id.text && v instanceof TextView) {
            out.add("[" + ((TextView) v).getText() + "]");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void waitForRows(ApkManagerActivity manager, int tab, String... expected) {
        TestHost.waitFor(() -> rows(manager, tab).equals(Arrays.asList(expected)));
        assertEquals(Arrays.asList(expected), rows(manager, tab));
    }

    private static void sortBy(ApkManagerActivity manager, int item) {
        manager.findViewById(R.id.nav_right).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestHost.idle(200);
        menu.performItemClick(menu.getChildAt(item), item, menu.getAdapter().getItemId(item));
    }

    @Test
    public void hubShowsStorageUseAndOpensEachManager() {
        AppManageActivity hub = Robolectric.buildActivity(AppManageActivity.class).setup().get();
        assertEquals(hub.getString(R.string.storage_use_text, "512.00M", "1.00G"),
                ((TextView) hub.findViewById(R.id.inner_sdcard_status)).getText().toString());
        int[] tabs = { R.id.tab_apkmanage, R.id.tab_datapackages, R.id.tab_uninstallmanage, R.id.tab_disk };
        Class<?>[] screens = { ApkManagerActivity.class, DataPkgMngActivity.class,
                UninstallAppManageActivity.class, ExternalSDMgr.class };
        for (int i = 0; i < tabs.length; i++) {
            hub.findViewById(tabs[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void apkManagerScansSplitsAndInstallsSelected() throws Exception {
        apk("Download/dragon.apk", "com.example.dragonrealm", "Dragon Realm", 300, 0);
        apk("Download/puzzle.apk", "com.example.puzzleblocks", "Puzzle Blocks", 100, 0);
        apk("games/sky.apk", "com.example.skyracer", "Sky Racer", 300, 0);
        // a .dpk: the APK at its root plus data the install unpacks onto the card
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(sd, "Download/kingdom.dpk")));
        zip.putNextEntry(new ZipEntry("kingdom.apk"));
        zip.write(new byte[50]);
        zip.putNextEntry(new ZipEntry("Android/obb/com.example.kingdomwar/main.obb"));
        zip.write(new byte[70]);
        zip.close();
        TestHost.archive(new File(sd, "digua/ziptemp/kingdom.apk"), "com.example.kingdomwar", "Kingdom War", "1.0", 1);

        ApkManagerActivity manager = openApkManager();
        // same version installed: first tab; the others: second tab, by name
        waitForRows(manager, 0, "[D(1)]", "Dragon Realm");
        waitForRows(manager, 1, "[K(1)]", "Kingdom War", "[P(1)]", "Puzzle Blocks", "[S(1)]", "Sky Racer");
        assertEquals(4, ApkRepository.getAllApks(manager).size());

        manager.getPager().setCurrentItem(1);
        manager.findViewById(R.id.nav_more).performClick();
        manager.pagerAdapter.getItem(1).getView().findViewById(R.id.third_button).performClick();
        List<String> installed = new ArrayList<>();
        TestHost.waitFor(() -> {
            Intent next = shadowOf(manager).getNextStartedActivity();
            if (next != null) {
                installed.add(next.getData().getPath());
            }
            return installed.size() == 3;
        });
        // all three installers start, one after the other; the .dpk installs the APK it unpacked
        installed.sort(null);
        assertEquals(Arrays.asList(new File(sd, "Download/puzzle.apk").getPath(),
                new File(sd, "digua/ziptemp/kingdom.apk").getPath(), new File(sd, "games/sky.apk").getPath()), installed);
        assertTrue(new File(sd, "Android/obb/com.example.kingdomwar/main.obb").exists());
        // the list of unpacked files bears the package's name
        assertTrue(new String(Files.readAllBytes(new File(sd, ".GameAssistant/ini/com.example.kingdomwar.ini").toPath()))
                .contains("Android/obb/com.example.kingdomwar/main.obb"));
    }

    @Test
    public void sortOrderGroupsByNameDateOrSizeAndIsKept() throws Exception {
        apk("Download/puzzle.apk", "com.example.puzzleblocks", "Puzzle Blocks", 100, 0);
        apk("Download/sky.apk", "com.example.skyracer", "Sky Racer", 300, 3 * DAY);
        apk("Download/kingdom.apk", "com.example.kingdomwar", "Kingdom War", 200, 30 * DAY);
        ApkManagerActivity manager = openApkManager();
        manager.getPager().setCurrentItem(1);
        waitForRows(manager, 1, "[K(1)]", "Kingdom War", "[P(1)]", "Puzzle Blocks", "[S(1)]", "Sky Racer");

        sortBy(manager, 1);
        waitForRows(manager, 1, "[" + manager.getString(R.string.today) + "(1)]", "Puzzle Blocks",
                "[" + manager.getString(R.string.week) + "(1)]", "Sky Racer",
                "[" + manager.getString(R.string.month) + "(1)]", "Kingdom War");
        sortBy(manager, 2);
        String bySize = "[" + manager.getString(R.string.size) + "(3)]";
        waitForRows(manager, 1, bySize, "Sky Racer", "Kingdom War", "Puzzle Blocks");

        // the page opens in the order chosen last time
        waitForRows(openApkManager(), 1, bySize, "Sky Racer", "Kingdom War", "Puzzle Blocks");
    }

    @Test
    public void apkCountsAsInstalledOnlyForTheInstalledVersion() throws Exception {
        apk("Download/dragon2.apk", "com.example.dragonrealm", "Dragon Realm 2", 100, 0, 2);
        apk("Download/dragon3.apk", "com.example.dragonrealm", "Dragon Realm 3", 100, 0, 3);
        ApkManagerActivity manager = openApkManager();
        assertEquals("已安装", manager.pagerAdapter.getPageTitle(0).toString());
        assertEquals("未安装", manager.pagerAdapter.getPageTitle(1).toString());
        waitForRows(manager, 0);
        waitForRows(manager, 1, "[D(2)]", "Dragon Realm 2", "Dragon Realm 3");

        PackageInfo update = TestHost.install("com.example.dragonrealm", "Dragon Realm");
        update.versionCode = 2;
        shadowOf(manager.getPackageManager()).installPackage(update);
        manager.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.dragonrealm")));
        waitForRows(manager, 0, "[D(1)]", "Dragon Realm 2");
        waitForRows(manager, 1, "[D(1)]", "Dragon Realm 3");
        // the install button installs the file again on the first tab, for the first time on the second
        assertEquals("重新安装", ((TextView) manager.pagerAdapter.getItem(0).getView().findViewById(R.id.apk_count)).getText().toString());
        assertEquals("安装", ((TextView) manager.pagerAdapter.getItem(1).getView().findViewById(R.id.apk_count)).getText().toString());
    }

    @Test
    public void deleteRemovesTheSelectedFilesAndTheirRows() throws Exception {
        File puzzle = apk("Download/puzzle.apk", "com.example.puzzleblocks", "Puzzle Blocks", 100, 0);
        File sky = apk("Download/sky.apk", "com.example.skyracer", "Sky Racer", 100, 0);
        ApkManagerActivity manager = openApkManager();
        manager.getPager().setCurrentItem(1);
        waitForRows(manager, 1, "[P(1)]", "Puzzle Blocks", "[S(1)]", "Sky Racer");
        View page = manager.pagerAdapter.getItem(1).getView();
        ListView list = page.findViewById(R.id.lv_apks_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ApkMngListItem) {
                list.performItemClick(list.getChildAt(i), i, i);
                break;
            }
        }
        page.findViewById(R.id.second_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        waitForRows(manager, 1, "[S(1)]", "Sky Racer");
        assertFalse(puzzle.exists());
        assertTrue(sky.exists());
        assertEquals(1, ApkRepository.getAllApks(manager).size());
    }
}
