package cn.com.valrerix.gamemaster.ui;

import static cn.com.valrerix.gamemaster.TestHost.lay;
import static cn.com.valrerix.gamemaster.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.apktask.AppScanTask;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.storage.AppInfoManager;
import cn.com.valrerix.gamemaster.storage.EntitySaver;
import cn.com.valrerix.gamemaster.util.FileUtils;

/** App data, SD-card moves and binds, and the uninstall manager, reached from the hub. */
@RunWith(RobolectricTestRunner.class)
public class ManageStorageTest {

    private File sd;

    @Before
    public void setUp() {
        TestHost.mountStorage();
        sd = Environment.getExternalStorageDirectory();
        TestHost.install("com.example.dragonrealm", "Dragon Realm");
        TestHost.install("com.example.skyracer", "Sky Racer");
        AppScanTask.getInstance(RuntimeEnvironment.getApplication(), true).doInBackground();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static <T extends Activity> T open(int entry, Class<T> type) {
        AppManageActivity hub = Robolectric.buildActivity(AppManageActivity.class).setup().get();
        hub.findViewById(entry).performClick();
        return follow(hub, type);
    }

    private static List<GameText> bindings() {
        return AppInfoManager.getInstance(RuntimeEnvironment.getApplication()).getBindings();
    }

    private static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
    }

    /** Walks the explorer into the named folders, tapping their rows. */
    private static void browse(SDcardExplorer explorer, String... names) {
        assertTrue(TestHost.waitFor(() -> !explorer.fileNames.isEmpty()));
        for (String name : names) {
            TestHost.idle(100);
            ListView list = explorer.getListView();
            int position = explorer.fileNames.indexOf(name);
            list.performItemClick(list.getChildAt(position), position, position);
        }
    }

    @Test
    public void dataManagerListsDataAndObbFoldersAndDeletesTheSelected() throws Exception {
        lay("Android/data/com.example.dragonrealm/files/save.dat", 1000);
        lay("Android/obb/com.example.puzzleblocks/main.obb", 2048);
        DataPkgMngActivity data = open(R.id.tab_datapackages, DataPkgMngActivity.class);
        assertTrue(TestHost.waitFor(() -> !data.busy && data.listAdapter.getCount() == 2));
        assertEquals("2个", text(data, R.id.activiy_pkg_mng_count_tv));
        assertEquals("2.98K", text(data, R.id.activiy_pkg_mng_size_tv));

        ListView list = data.findViewById(R.id.activiy_pkg_mng_lv);
        int dragon = ((cn.com.valrerix.gamemaster.modul.ApkFileInfo) data.listAdapter.getItem(0)).getApkFilePath()
                .endsWith("dragonrealm") ? 0 : 1;
        TestHost.idle(100);
        list.performItemClick(list.getChildAt(dragon), dragon, dragon);
        data.findViewById(R.id.second_button).performClick();
        confirmLatestDialog();
        assertTrue(TestHost.waitFor(() -> !new File(sd, "Android/data/com.example.dragonrealm").exists()));
        assertTrue(new File(sd, "Android/obb/com.example.puzzleblocks/main.obb").exists());
        assertEquals("1个", text(data, R.id.activiy_pkg_mng_count_tv));
        assertEquals("2.00K", text(data, R.id.activiy_pkg_mng_size_tv));
    }

    @Test
    public void explorerMovesAFolderToTheMountSpaceAndRecordsTheBind() throws Exception {
        lay("Android/data/com.example.dragonrealm/files/save.dat", 1000);
        ExternalSDMgr manager = open(R.id.tab_disk, ExternalSDMgr.class);
        manager.findViewById(R.id.btn_sdcard_browse).performClick();
        SDcardExplorer explorer = follow(manager, SDcardExplorer.class);
        browse(explorer, "Android", "data", "com.example.dragonrealm");
        String folder = new File(sd, "Android/data/com.example.dragonrealm").getPath();
        assertEquals(folder, explorer.pathText.getText().toString());

        explorer.findViewById(R.id.delete_lay).performClick();
        assertTrue(TestHost.waitFor(() -> bindings().size() == 1));
        String copy = FileUtils.getMountSpaceDir() + File.separator + folder;
        assertTrue(new File(copy, "files/save.dat").exists());
        GameText bind = bindings().get(0);
        assertEquals(copy, bind.getSummary());
        assertEquals(folder, bind.getLink());
        assertEquals("mount -o bind " + copy + " " + folder, bind.getTitle());
    }

    @Test
    public void manualBindTakesBothFoldersFromTheExplorer() throws Exception {
        lay("games/a/x.dat", 10);
        lay("games/b/y.dat", 10);
        ManualBindedSD manual = Robolectric.buildActivity(ManualBindedSD.class).setup().get();
        int[] fields = { R.id.sourcePath, R.id.targetPath };
        String[] folders = { "a", "b" };
        for (int i = 0; i < 2; i++) {
            manual.findViewById(fields[i]).performClick();
            Intent request = shadowOf(manual).getNextStartedActivity();
            SDcardExplorer explorer = Robolectric.buildActivity(SDcardExplorer.class, request).setup().get();
            browse(explorer, "games", folders[i]);
            explorer.findViewById(R.id.delete_lay).performClick();
            assertTrue(explorer.isFinishing());
            shadowOf(manual).receiveResult(request, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
        }
        String a = new File(sd, "games/a").getPath();
        String b = new File(sd, "games/b").getPath();
        assertEquals(a, text(manual, R.id.sourcePath));
        assertEquals(b, text(manual, R.id.targetPath));

        manual.findViewById(R.id.confirmbind).performClick();
        assertTrue(TestHost.waitFor(() -> bindings().size() == 1));
        assertEquals(a, bindings().get(0).getSummary());
        assertEquals(b, bindings().get(0).getLink());
    }

    @Test
    public void unbindCopiesTheDataBackAndDropsTheRecord() throws Exception {
        String original = new File(sd, "Android/data/com.example.skyracer").getPath();
        String copy = FileUtils.getMountSpaceDir() + File.separator + original;
        lay(copy.substring(sd.getPath().length() + 1) + "/save.dat", 500);
        GameText bind = new GameText();
        bind.setSummary(copy);
        bind.setLink(original);
        new EntitySaver(bind).save();

        ExternalSDMgr manager = open(R.id.tab_disk, ExternalSDMgr.class);
        ListView list = manager.findViewById(R.id.lv_external_mgr);
        assertTrue(TestHost.waitFor(() -> list.getChildCount() == 1));
        assertTrue(text(manager, R.id.tv_sdcard_usage).endsWith("512.00M"));
        list.getChildAt(0).findViewById(R.id.rightimg).performClick();
        confirmLatestDialog();
        assertTrue(TestHost.waitFor(() -> bindings().isEmpty()));
        assertTrue(new File(original, "save.dat").exists());
        // the source is emptied through su, which this device refuses: the copy stays
        assertTrue(new File(copy, "save.dat").exists());
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).isShown());
        confirmLatestDialog();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void oneKeyBindListsUnboundDataFoldersAndBindsOne() throws Exception {
        lay("Android/data/com.example.dragonrealm/files/save.dat", 1000);
        lay("Android/data/com.example.skyracer/files/save.dat", 1000);
        lay("Android/data/com.example.puzzleblocks/files/save.dat", 1000);
        new File(sd, "Android/data/com.example.empty").mkdirs();
        GameText bound = new GameText();
        bound.setSummary(FileUtils.getMountSpaceDir() + "/puzzle");
        bound.setLink(new File(sd, "Android/data/com.example.puzzleblocks").getPath());
        new EntitySaver(bound).save();

        ExternalSDMgr manager = open(R.id.tab_disk, ExternalSDMgr.class);
        manager.findViewById(R.id.btn_one_key_bind).performClick();
        OneKeyBind oneKey = follow(manager, OneKeyBind.class);
        // empty and already bound folders are left out
        assertTrue(TestHost.waitFor(() -> oneKey.boundApps.size() == 2));
        TestHost.idle(500);
        assertEquals(2, oneKey.boundApps.size());
        ListView list = oneKey.findViewById(R.id.list);
        TestHost.waitFor(() -> list.getChildCount() == 2);
        String row = ((TextView) list.getChildAt(0).findViewById(R.id.appname)).getText().toString();
        String folder = oneKey.boundApps.get(0).getApkFilePath();
        assertEquals(new File(folder).getName() + "  0.98K", row);

        list.getChildAt(0).findViewById(R.id.rightimg).performClick();
        assertTrue(TestHost.waitFor(() -> bindings().size() == 2 && oneKey.boundApps.size() == 1));
        assertTrue(new File(FileUtils.getMountSpaceDir() + File.separator + folder, "files/save.dat").exists());
    }

    @Test
    public void uninstallManagerListsUserAppsAndUninstallsTheSelected() {
        UninstallAppManageActivity uninstall = open(R.id.tab_uninstallmanage, UninstallAppManageActivity.class);
        assertTrue(TestHost.waitFor(() -> uninstall.listAdapter.getCount() == 2));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            names.add(((App) uninstall.listAdapter.getItem(i)).getName());
        }
        assertEquals(Arrays.asList("Dragon Realm", "Sky Racer"), names);

        uninstall.findViewById(R.id.nav_more).performClick();
        uninstall.findViewById(R.id.second_button).performClick();
        List<String> removed = new ArrayList<>();
        for (Intent next; (next = shadowOf(uninstall).getNextStartedActivity()) != null;) {
            assertEquals(Intent.ACTION_DELETE, next.getAction());
            removed.add(next.getData().getSchemeSpecificPart());
        }
        removed.sort(null);
        assertEquals(Arrays.asList("com.example.dragonrealm", "com.example.skyracer"), removed);
    }
}
