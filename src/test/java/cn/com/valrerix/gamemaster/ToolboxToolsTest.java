package cn.com.valrerix.gamemaster;

import static cn.com.valrerix.gamemaster.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import cn.com.valrerix.gamemaster.utils.AppPrefs;
import cn.com.valrerix.gamemaster.utils.SizeFormatter;

/** The toolbox's tools: ad immunity, the APK file manager and the game folder cleaner. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxToolsTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    private File sd;

    @Before
    public void setUp() throws Exception {
        sd = Environment.getExternalStorageDirectory();
        TestHost.install("com.example.dragonrealm", "龙域传说");
    }

    /** Opens a tool from the hub's drawer, as the user does. */
    private static <T extends Activity> T openTool(int button, Class<T> screen) {
        MainPageActivity hub = ToolboxHubTest.launch();
        hub.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    // ---- ad immunity (no root here: the code's own no-root branch) ----

    @Test
    public void adImmunityFetchesHostDataAndWithoutRootLeavesHostsAlone() throws Exception {
        // the hub opens it only with root; here it is started by its own intent
        AdvertisementImmunityActivity screen = Robolectric.buildActivity(AdvertisementImmunityActivity.class)
                .setup().get();
        assertEquals("广告免疫未开启", text(screen, R.id.show_advertisment_immu_state));
        assertEquals(View.VISIBLE, screen.enableButton.getVisibility());

        screen.findViewById(R.id.update_adv_host_datas_button).performClick();
        assertTrue(TestHost.waitFor(() -> "广告数据已更新".equals(ShadowToast.getTextOfLatestToast())));
        String saved = new String(Files.readAllBytes(new File(screen.getFilesDir(), "adhosts.txt").toPath()), "UTF-8");
        assertTrue(saved.contains("ads.adnet.example"));

        screen.findViewById(R.id.one_key_advertisement_immunity_button).performClick();
        assertTrue(TestHost.waitFor(() -> "没有取得ROOT权限".equals(text(screen, R.id.show_advertisment_immu_state))));
        assertFalse(screen.busy);
        assertEquals(null, new AppPrefs(screen).getString("advtisement_immunity_flag"));
        assertEquals(View.VISIBLE, screen.enableButton.getVisibility());
    }

    @Test
    public void turningOnOrOffNeedsNetwork() {
        new AppPrefs(RuntimeEnvironment.getApplication()).setString("advtisement_immunity_flag", "yes");
        AdvertisementImmunityActivity screen = Robolectric.buildActivity(AdvertisementImmunityActivity.class)
                .setup().get();
        assertEquals("广告免疫已开启", text(screen, R.id.show_advertisment_immu_state));
        assertEquals(View.VISIBLE, screen.recoveryButton.getVisibility());
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        screen.findViewById(R.id.one_key_advertisement_immunity_recovery_button).performClick();
        assertTrue(TestHost.waitFor(() -> "网络不可用".equals(text(screen, R.id.show_advertisment_immu_state))));
        screen.findViewById(R.id.one_key_advertisement_immunity_button).performClick();
        assertTrue(TestHost.waitFor(() -> ShadowToast.shownToastCount() == 2));
        assertEquals("网络不可用", text(screen, R.id.show_advertisment_immu_state));
    }

    // ---- APK file manager ----

    /** An .apk of the given size that the shadow PackageManager reads as the package. */
    private static File apk(String path, String pkg, String label, String version, int size) throws Exception {
        return TestHost.archive(TestHost.lay(path, size), pkg, label, version, 0);
    }

    @Test
    public void apkManagerListsApkFilesThenDeletesAll() throws Exception {
        File puzzle = apk("Download/puzzle.apk", "com.example.puzzleblocks", "方块消消乐", "2.1", 1572864);
        File sky = apk("games/racing/sky.apk", "com.example.skyracer", "极速飞车", "1.0", 3 * 1048576);
        File kingdom = apk("Download/kingdom.APK", "com.example.kingdomwar", "王国争霸", "3.0", 1048576);
        File mini = apk("Download/mini.apk", "com.example.minipinball", "迷你弹球", "1.2", 500);
        new File(sd, "Download/readme.txt").createNewFile();

        ApkManagmengActivity manager = openTool(R.id.tools_box_apk_button, ApkManagmengActivity.class);
        ListView list = manager.findViewById(R.id.m_listview_4_apk_managment);
        assertTrue(TestHost.waitFor(() -> ToolboxHubTest.rows(list).size() == 4));
        List<String> shown = ToolboxHubTest.rows(list);
        shown.sort(null);
        // a file of 500 bytes shows 0.0MB
        assertEquals(Arrays.asList("方块消消乐\n版本:2.1  1.5MB", "极速飞车\n版本:1.0  3.0MB", "王国争霸\n版本:3.0  1.0MB",
                "迷你弹球\n版本:1.2  0.0MB"), shown);
        assertTrue(manager.apkList.get(0).getIcon() != null);
        assertEquals(View.GONE, manager.emptyText.getVisibility());

        assertEquals(2, ((ViewGroup) list.getChildAt(0)).getChildCount());

        // delete all: a warning first
        manager.findViewById(R.id.one_key_clean_all_apk).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ToolboxHubTest.clickButton(dialog, "确定");
        TestHost.idle(200);
        assertFalse(puzzle.exists() || sky.exists() || kingdom.exists() || mini.exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ToolboxHubTest.rows(list).size());
        assertEquals(View.VISIBLE, manager.emptyText.getVisibility());
        assertTrue(new File(sd, "Download/readme.txt").exists());
    }

    @Test
    public void deleteAllAsksUntilDontAskAgainAndCancelKeepsFiles() throws Exception {
        File puzzle = apk("Download/puzzle.apk", "com.example.puzzleblocks", "方块消消乐", "2.1", 2048);
        ApkManagmengActivity manager = Robolectric.buildActivity(ApkManagmengActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> manager.apkList.size() == 1));

        manager.findViewById(R.id.one_key_clean_all_apk).performClick();
        ToolboxHubTest.clickButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        TestHost.idle(200);
        assertTrue(puzzle.exists());

        manager.findViewById(R.id.one_key_clean_all_apk).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ToolboxHubTest.findCheckBox(dialog).setChecked(true);
        ToolboxHubTest.clickButton(dialog, "确定");
        TestHost.idle(200);
        assertFalse(puzzle.exists());
        assertEquals("yes", new AppPrefs(manager).getString("deleteall"));

        // next time: no question
        File again = apk("Download/again.apk", "com.example.skyracer", "极速飞车", "1.0", 2048);
        ApkManagmengActivity next = Robolectric.buildActivity(ApkManagmengActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> next.apkList.size() == 1));
        ShadowDialog.reset();
        next.findViewById(R.id.one_key_clean_all_apk).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(again.exists());
    }

    // ---- game folder cleaner ----

    private File folder(String name, int... sizes) throws Exception {
        File dir = new File(sd, ".GameAssistant/download/" + name);
        dir.mkdirs();
        for (int i = 0; i < sizes.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "f" + i))) {
                out.write(new byte[sizes[i]]);
            }
        }
        return dir;
    }

    @Test
    public void cleanerListsGameFoldersWithSizesAndCleansThem() throws Exception {
        File dragon = folder("dragonrealm", 300000, 200000);
        File sky = folder("skyracer", 100000);
        new File(sd, ".GameAssistant/download/loose.tmp").createNewFile();

        // the scan is held back: a tap on one-key clean before it ends does nothing
        List<Runnable> scan = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(scan::add);
        CleanGameFileActivity cleaner = openTool(R.id.tools_box_game_clean_button, CleanGameFileActivity.class);
        ShadowPausedAsyncTask.overrideExecutor(null);
        cleaner.findViewById(R.id.clean_game_onekey_button).performClick();
        assertTrue(dragon.exists());
        scan.forEach(Runnable::run);
        ListView list = cleaner.findViewById(R.id.game_file_listview);
        assertTrue(TestHost.waitFor(() -> ToolboxHubTest.rows(list).size() == 4));
        List<String> shown = ToolboxHubTest.rows(list);
        assertTrue(shown.contains("dragonrealm"));
        assertTrue(shown.contains(SizeFormatter.format(500000L) + "  " + dragon.getAbsolutePath()));
        assertTrue(shown.contains("skyracer"));
        assertEquals(SizeFormatter.format(600000L), text(cleaner, R.id.clean_game_total_size_textview));
        assertEquals("2个", text(cleaner, R.id.clean_game_total_folder_textview));

        cleaner.findViewById(R.id.clean_game_onekey_button).performClick();
        assertFalse(dragon.exists() || sky.exists());
        assertTrue(new File(sd, ".GameAssistant/download/loose.tmp").exists());
        assertEquals("0个", text(cleaner, R.id.clean_game_total_folder_textview));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("没有扫描到垃圾游戏文件。", text(cleaner, R.id.clean_game_tip_textview));

        // a new scan finds nothing: no rows of the folders cleaned before
        CleanGameFileActivity rescan = Robolectric.buildActivity(CleanGameFileActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> "没有扫描到垃圾游戏文件。".equals(text(rescan, R.id.clean_game_tip_textview))));
        assertEquals(View.GONE, rescan.findViewById(R.id.clean_game_onekey_button).getVisibility());
    }
}
