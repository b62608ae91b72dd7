package cn.com.valrerix.gamemaster.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.db.schema.ArchiveTable;
import cn.com.valrerix.gamemaster.ui.GameInfoActivity;
import cn.com.valrerix.gamemaster.ui.widget.ArchiveMngListItem;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

/** The archive tab: listing, download, restore and backup, behind the root gate. */
@RunWith(RobolectricTestRunner.class)
public class DetailArchivesTest {

    private static final String PKG = "com.example.skyracer";
    @Rule
    public final TestHost.Device device = new TestHost.Device();

    /** A rooted device, as the app remembers its last root check. */
    public static void rooted() {
        PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // after the app's own start-up check has stored its answer, which would overwrite this one
        TestHost.waitFor(() -> prefs.getLong("HASGETROOT_TIME") != 0);
        prefs.putBoolean("HASROOT", true);
        prefs.putLong("HASGETROOT_TIME", System.currentTimeMillis());
    }

    /** Installs the game as a device has it, signed, its data folder beside the app's own; returns the folder. */
    public static File install() {
        PackageInfo game = TestHost.install(PKG, "极速飞车");
        game.signatures = new Signature[] {new Signature("3082")};
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile().getParent(), PKG);
        game.applicationInfo.dataDir = data.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        return data;
    }

    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static GameInfoActivity open() {
        return Robolectric.buildActivity(GameInfoActivity.class,
                DetailGamePagerTest.menuIntent(PKG, "极速飞车", 0, R.id.item_extra)).setup().get();
    }

    public static ListView archiveList(GameInfoActivity activity) {
        View page = (View) activity.findViewById(R.id.empty).getParent();
        return (ListView) page.findViewById(R.id.listview);
    }

    /** Whether an archive row matches and its file is written. */
    public static boolean stored(String selection, String arg) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ArchiveTable.CONTENT_URI,
                new String[] {"PATH", "ARCHIVE_ID"}, selection, new String[] {arg}, null);
        boolean stored = c.moveToFirst() && new File(c.getString(0)).length() > 0;
        c.close();
        return stored;
    }

    @Test
    public void withoutRootTheTabShowsItsEmptyImage() {
        GameInfoActivity activity = open();
        assertEquals(2, activity.getPager().getCurrentItem());
        assertEquals(View.GONE, archiveList(activity).getVisibility());
    }

    @Test
    public void remoteArchiveIsListedDownloadedAndRestoredIntoTheGameAfterAskingOnAnotherVersion() {
        rooted();
        File garage = new File(install(), "files/garage.dat");
        GameInfoActivity activity = open();
        ListView list = archiveList(activity);
        assertTrue(TestHost.waitFor(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 1));
        ArchiveMngListItem remote = (ArchiveMngListItem) list.getAdapter().getView(0, null, list);
        assertEquals("全车解锁存档", ((TextView) remote.findViewById(R.id.archive_game_name_text)).getText().toString());

        remote.getDeleteButton().performClick();
        assertTrue(TestHost.waitFor(() -> stored("ARCHIVE_ID=?", "a2001")));

        // restore: the archive names no version of the installed game, so the version check asks first
        TestHost.waitFor(() -> list.getAdapter().getCount() == 1);
        ArchiveMngListItem local = (ArchiveMngListItem) list.getAdapter().getView(0, null, list);
        local.getRestoreButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(2131296367),
                ((TextView) ask.findViewById(R.id.confirm_dialog_message)).getText().toString());
        ask.findViewById(R.id.confirm_dialog_positive).performClick();
        assertTrue(TestHost.waitFor(() -> "cars=12\nunlocked=all\n".equals(read(garage))));
    }

    @Test
    public void backupOfTheGameDataRestoresItAfterAChange() throws IOException {
        rooted();
        File garage = new File(install(), "files/garage.dat");
        garage.getParentFile().mkdirs();
        Files.write(garage.toPath(), "cars=3\n".getBytes(StandardCharsets.UTF_8));
        GameInfoActivity activity = open();
        ListView list = archiveList(activity);
        assertTrue(TestHost.waitFor(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 1));
        activity.findViewById(R.id.footer_panel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        assertTrue(TestHost.waitFor(() -> stored("PACKAGE_NAME=? AND ARCHIVE_TYPE=0", PKG)));

        Files.write(garage.toPath(), "cars=0\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 2));
        ((ArchiveMngListItem) list.getAdapter().getView(0, null, list)).getRestoreButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        assertTrue(TestHost.waitFor(() -> "cars=3\n".equals(read(garage))));
    }

    @Test
    public void backupAndRestoreWorkOnA64BitArmDevice() throws IOException {
        String abi = Build.CPU_ABI;
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        try {
            backupOfTheGameDataRestoresItAfterAChange();
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
    }

    @Test
    public void backupOffersTheNameAndStopsAtFiveArchives() {
        rooted();
        for (int i = 0; i < 5; i++) {
            ContentValues v = new ContentValues();
            v.put("PACKAGE_NAME", PKG);
            v.put("PATH", "/sdcard/.archive/" + i + ".dar");
            v.put("NAME", "存档" + i);
            v.put("ARCHIVE_TYPE", 0);
            RuntimeEnvironment.getApplication().getContentResolver().insert(ArchiveTable.CONTENT_URI, v);
        }
        GameInfoActivity activity = open();
        ListView list = archiveList(activity);
        assertTrue(TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5));
        activity.findViewById(R.id.footer_panel).performClick();
        Dialog max = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.APP_ARCHIVE_EXISTED),
                ((TextView) max.findViewById(R.id.confirm_dialog_message)).getText().toString());
    }
}
