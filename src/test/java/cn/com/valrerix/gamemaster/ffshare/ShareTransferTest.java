package cn.com.valrerix.gamemaster.ffshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.database.HistoryStore;
import cn.com.valrerix.gamemaster.db.schema.ApkManagerTable;
import cn.com.valrerix.gamemaster.ffshare.user.ShareProgress;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Sender and receiver of the free-flow share in one run, the receiver dialling 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ShareTransferTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<FreeFlowServerActivity> sender;
    private ActivityController<FreeFlowClientActivity> receiver;

    @Before
    public void setUp() throws Exception {
        TestHost.mountStorage();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("FF_HOTSPOT_HOST", "127.0.0.1");
        store.putString("FF_USER_NAME", "Tester");
        store.putInt("FF_USER_HEAD_ICON", 3);
        // On the sender's hotspot the device gets an address of its network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.43.100"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        // The receiver leaves (closing its socket) and the sender's server stops, whatever the test did.
        if (receiver != null && !receiver.get().isFinishing()) {
            receiver.get().onBackPressed();
        }
        GameMasterApp.getInstance().getShareUser().stopAll();
        TestHost.idle(700);
    }

    /** An APK file on the SD card as the earlier scan recorded it. */
    private File sharedFile(String name, int size, int type) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return sharedFile(name, data, type);
    }

    private File sharedFile(String name, byte[] data, int type) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "apks/" + name + ".apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        ContentValues values = new ContentValues();
        values.put("PATH", file.getAbsolutePath());
        values.put("NAME", name);
        values.put("FILE_SIZE", data.length);
        values.put("APP_TYPE", type);
        context.getContentResolver().insert(ApkManagerTable.CONTENT_URI, values);
        return file;
    }

    /** The receive screen opens while these networks are in range. */
    private void receive(String... ssids) {
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (String ssid : ssids) {
            results.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:0" + results.size(), "", -40, 2412));
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        receiver = Robolectric.buildActivity(FreeFlowClientActivity.class).setup();
    }

    /** The sender (opened if not yet) picks every listed file and reaches the prompt page. */
    private void pickAll(int count) {
        if (sender == null) {
            sender = Robolectric.buildActivity(FreeFlowServerActivity.class).setup();
        }
        assertTrue(TestHost.waitFor(() -> grid(sender.get()).getChildCount() == count));
        for (int i = 0; i < count; i++) {
            grid(sender.get()).getChildAt(i).performClick();
        }
        sender.get().findViewById(R.id.start).performClick();
        TestHost.idle(100);
    }

    /** From the prompt page the sender starts sharing, and the receiver finds and joins it. */
    private void shareAndJoin() {
        sender.get().findViewById(R.id.start_to_share).performClick();
        TestHost.idle(300);
        receive("hotspot.example-Tester3");
    }

    private static GridView grid(android.app.Activity activity) {
        return (GridView) activity.findViewById(R.id.grid_list);
    }

    private static boolean same(File expected, File actual) {
        try {
            return actual.exists() && Arrays.equals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
        } catch (Exception e) {
            return false;
        }
    }

    /** The receiver's row of the named item. */
    private View row(String name) {
        ViewGroup list = (ViewGroup) receiver.get().findViewById(R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.titleTextView)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        View view = parent == null ? null : parent.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static boolean refused(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    @Test
    public void twoPickedFilesArriveWholeInTheReceiveFolderAndHistory() throws Exception {
        // A game (a real package: this app's own) and an app; with no games found, one tab lists both.
        File alpha = sharedFile("alpha", Files.readAllBytes(new File(context.getPackageResourcePath()).toPath()), 1);
        File beta = sharedFile("beta", 5000, 0);
        pickAll(2);
        shareAndJoin();

        File dir = FileUtils.getReceiveDir();
        assertTrue(TestHost.waitFor(() -> same(alpha, new File(dir, "alpha.apk")) && same(beta, new File(dir, "beta.apk"))));
        List<ShareProgress> history = HistoryStore.loadHistory(context);
        assertEquals(2, history.size());
        assertEquals(history.get(0).getElapsedTime(), history.get(1).getElapsedTime());
        assertTrue(history.get(0).getId().startsWith(dir.getAbsolutePath()));
        // The sender's grid shows the receiver by its sharing name, at 100 %.
        View cell = grid(sender.get()).getChildAt(4);
        assertTrue(TestHost.waitFor(() -> "100%".equals(text(cell, R.id.speed))));
        assertEquals("Tester", text(cell, R.id.name));
        // A received package opens in the system installer.
        row("alpha").findViewById(R.id.actionLayout).performClick();
        Intent install = shadowOf(receiver.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(dir, "alpha.apk"), new File(install.getData().getPath()));

        // Exit: the receiver leaves the sender's grid, then the sender stops and its port closes.
        receiver.get().onBackPressed();
        assertTrue(receiver.get().isFinishing());
        assertTrue(TestHost.waitFor(() -> cell.findViewById(R.id.connected).getVisibility() == View.GONE));
        sender.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        assertTrue(sender.get().isFinishing());
        assertTrue(TestHost.waitFor(() -> refused(50009)));
    }

    @Test
    public void aCancelMidListDropsThatFileAndTheNextArrives() throws Exception {
        File alpha = sharedFile("alpha", 3000, 0);
        // The sender holds only part of beta so far, so its transfer stays under way.
        File beta = sharedFile("beta", 5000, 0);
        try (RandomAccessFile file = new RandomAccessFile(beta, "rw")) {
            file.setLength(2000);
        }
        File gamma = sharedFile("gamma", 4000, 0);
        pickAll(3);
        shareAndJoin();

        File dir = FileUtils.getReceiveDir();
        assertTrue(TestHost.waitFor(() -> row("beta") != null && new File(dir, "beta.tmp").length() == 2000));
        row("beta").findViewById(R.id.actionLayout).performClick();

        assertTrue(TestHost.waitFor(() -> same(gamma, new File(dir, "gamma.apk"))));
        assertTrue(same(alpha, new File(dir, "alpha.apk")));
        assertFalse(new File(dir, "beta.apk").exists());
        assertFalse(new File(dir, "beta.tmp").exists());
        assertEquals(2, HistoryStore.loadHistory(context).size());
    }

    @Test
    public void aSecondRoundFromTheSameScreenSendsWhatIsPickedAnew() throws Exception {
        File alpha = sharedFile("alpha", 3000, 0);
        pickAll(1);
        shareAndJoin();
        File dir = FileUtils.getReceiveDir();
        assertTrue(TestHost.waitFor(() -> same(alpha, new File(dir, "alpha.apk"))));

        // "停止分享" brings the picker back, listing the file added since.
        TextView stop = (TextView) sender.get().findViewById(R.id.btnStart);
        assertTrue(TestHost.waitFor(() -> context.getString(R.string.btnStop).equals(stop.getText().toString())));
        File beta = sharedFile("beta", 5000, 0);
        stop.performClick();
        pickAll(2);
        sender.get().findViewById(R.id.start_to_share).performClick();
        assertTrue(TestHost.waitFor(() -> same(beta, new File(dir, "beta.apk"))));
    }

    @Test
    public void aFileTooLargeForTheCardIsSkippedWithItsToastAndTheNextArrives() throws Exception {
        // (10 - 4 reserved) blocks of 4096 bytes are free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10, 10);
        sharedFile("alpha", 30000, 0);
        File beta = sharedFile("beta", 5000, 0);
        pickAll(2);
        shareAndJoin();

        File dir = FileUtils.getReceiveDir();
        assertTrue(TestHost.waitFor(() -> same(beta, new File(dir, "beta.apk"))));
        assertEquals(context.getString(R.string.apk_addon_lost_tip, "alpha"), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "alpha.apk").exists());
    }

    @Test
    public void theSingleAppSharedFromHomeArrives() throws Exception {
        TestHost.install("com.example.dragonrealm", "Dragon Realm");
        File file = new File(Environment.getExternalStorageDirectory(), "dragonrealm.apk");
        Files.write(file.toPath(), new byte[7000]);
        // As the home screen's share builds it for an installed game.
        Apk apk = new Apk();
        apk.setPkgName("com.example.dragonrealm");
        apk.setAppName("Dragon Realm");
        apk.setApkFileSize(file.length());
        apk.setApkFilePath(file.getAbsolutePath());
        apk.setVersionCode(-1);
        Intent intent = new Intent(context, FreeFlowServerActivity.class).putExtra("SINGLE_APK", apk);
        sender = Robolectric.buildActivity(FreeFlowServerActivity.class, intent).setup();
        // With no list to select, select-all in the title bar does nothing.
        sender.get().findViewById(R.id.nav_right).performClick();
        shareAndJoin();

        assertTrue(TestHost.waitFor(() -> same(file, new File(FileUtils.getReceiveDir(), "Dragon Realm.apk"))));
    }

    @Test
    public void selectAllInTheTitleBarPicksEveryListedFileAndUndoes() throws Exception {
        sharedFile("alpha", 1000, 1);
        sharedFile("beta", 2000, 0);
        sender = Robolectric.buildActivity(FreeFlowServerActivity.class).setup();
        assertTrue(TestHost.waitFor(() -> grid(sender.get()).getChildCount() == 2));
        View bar = sender.get().findViewById(R.id.nav_bar);
        assertFalse(sender.get().findViewById(R.id.start).isEnabled());

        sender.get().findViewById(R.id.nav_right).performClick();
        TestHost.idle(100);
        assertEquals(context.getString(R.string.static_select, 2, FileUtils.formatSize(3000L)), text(sender.get().getWindow().getDecorView(), R.id.statics));
        assertEquals(context.getString(R.string.common_button_cancel), text(bar, R.id.nav_status));
        sender.get().findViewById(R.id.nav_right).performClick();
        TestHost.idle(100);
        assertEquals(context.getString(R.string.static_select, 0, FileUtils.formatSize(0L)), text(sender.get().getWindow().getDecorView(), R.id.statics));
        assertEquals(context.getString(R.string.ffshare_select_all), text(bar, R.id.nav_status));
        assertFalse(sender.get().findViewById(R.id.start).isEnabled());
    }

    @Test
    public void severalSendersShowAGridAndOneThatIsGoneEndsInTheLostConnection() {
        receive("hotspot.example-Ann1", "HomeWifi", "hotspot.example-Bob5");
        GridView senders = (GridView) receiver.get().findViewById(R.id.ff_item_grid);
        assertTrue(TestHost.waitFor(() -> senders.getChildCount() == 9));
        assertEquals(View.GONE, senders.getChildAt(0).getVisibility());
        assertEquals("Ann", text(senders.getChildAt(4), R.id.ff_user_name));
        assertEquals("Bob", text(senders.getChildAt(3), R.id.ff_user_name));

        // Nothing listens for Bob any more: joining it ends with the lost-connection notice.
        senders.performItemClick(senders.getChildAt(3), 3, 3);
        assertTrue(TestHost.waitFor(() -> "与Bob失去连接！".equals(text(receiver.get().getWindow().getDecorView(), R.id.disconnect_text))));
        assertEquals(View.VISIBLE, receiver.get().findViewById(R.id.history_button).getVisibility());
    }
}
