package cn.com.valrerix.gamemaster.ffshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.database.HistoryStore;
import cn.com.valrerix.gamemaster.db.schema.ApkManagerTable;
import cn.com.valrerix.gamemaster.ffshare.user.ShareProgress;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.shadows.ShadowWifiInfo;

/** Sender and receiver of the free-flow share in one run, over 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ShareTransferTest {

    private Context context;
    private ActivityController<FreeFlowServerActivity> sender;
    private ActivityController<FreeFlowClientActivity> receiver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestHost.mountStorage();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("FF_HOTSPOT_HOST", "127.0.0.1");
        store.putString("FF_USER_NAME", "Tester");
        store.putInt("FF_USER_HEAD_ICON", 3);
    }

    @After
    public void tearDown() {
        // Closes the sender's server whatever the test did.
        GameMasterApp.getInstance().getShareUser().stopAll();
        TestHost.idle(300);
    }

    /** An APK file on the SD card as the earlier scan recorded it, with the size the record holds. */
    private File sharedFile(String name, int size, int type) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "apks/" + name + ".apk");
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        new java.util.Random(size).nextBytes(data);
        Files.write(file.toPath(), data);
        ContentValues values = new ContentValues();
        values.put("PATH", file.getAbsolutePath());
        values.put("NAME", name);
        values.put("FILE_SIZE", size);
        values.put("APP_TYPE", type);
        context.getContentResolver().insert(ApkManagerTable.CONTENT_URI, values);
        return file;
    }

    /** The sender picks every listed file and starts sharing; the receiver finds it and joins. */
    private void shareAll(int count) {
        sender = Robolectric.buildActivity(FreeFlowServerActivity.class).setup();
        assertTrue(TestHost.waitFor(() -> grid(sender.get()).getChildCount() == count));
        for (int i = 0; i < count; i++) {
            grid(sender.get()).getChildAt(i).performClick();
        }
        sender.get().findViewById(R.id.start).performClick();
        TestHost.idle(100);
        sender.get().findViewById(R.id.start_to_share).performClick();
        TestHost.idle(300);

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(addr("192.168.43.100"));
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("hotspot.example-Tester3", "02:00:00:00:00:01", "", -40, 2412)));
        receiver = Robolectric.buildActivity(FreeFlowClientActivity.class).setup();
    }

    private static InetAddress addr(String ip) {
        try {
            return InetAddress.getByName(ip);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ViewGroup grid(android.app.Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.grid_list);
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

    private static boolean refused(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    @Test
    public void twoPickedFilesArriveWholeInTheReceiveFolderAndHistory() throws Exception {
        // One game and one app: with no games found, the single tab lists both.
        File alpha = sharedFile("alpha", 300000, 1);
        File beta = sharedFile("beta", 5000, 0);
        shareAll(2);

        File dir = FileUtils.getReceiveDir();
        assertTrue(TestHost.waitFor(() -> same(alpha, new File(dir, "alpha.apk")) && same(beta, new File(dir, "beta.apk"))));
        List<ShareProgress> history = HistoryStore.loadHistory(context);
        assertEquals(2, history.size());
        assertEquals(history.get(0).getElapsedTime(), history.get(1).getElapsedTime());
        assertTrue(history.get(0).getId().startsWith(dir.getAbsolutePath()));
        // The sender's grid shows the receiver, by its sharing name, at 100 %.
        View cell = grid(sender.get()).getChildAt(4);
        assertTrue(TestHost.waitFor(() -> "100%".equals(((TextView) cell.findViewById(R.id.speed)).getText().toString())));
        assertEquals("Tester", ((TextView) cell.findViewById(R.id.name)).getText().toString());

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
        // The sender holds only part of beta so far, so its transfer stays open.
        File beta = sharedFile("beta", 5000, 0);
        try (RandomAccessFile file = new RandomAccessFile(beta, "rw")) {
            file.setLength(2000);
        }
        File gamma = sharedFile("gamma", 4000, 0);
        shareAll(3);

        File dir = FileUtils.getReceiveDir();
        assertTrue(TestHost.waitFor(() -> row("beta") != null && new File(dir, "beta.tmp").length() == 2000));
        row("beta").findViewById(R.id.actionLayout).performClick();

        assertTrue(TestHost.waitFor(() -> same(gamma, new File(dir, "gamma.apk"))));
        assertTrue(same(alpha, new File(dir, "alpha.apk")));
        assertFalse(new File(dir, "beta.apk").exists());
        assertFalse(new File(dir, "beta.tmp").exists());
        assertEquals(2, HistoryStore.loadHistory(context).size());
        receiver.get().onBackPressed();
    }
}
