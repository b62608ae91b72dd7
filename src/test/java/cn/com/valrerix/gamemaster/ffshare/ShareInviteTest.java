package cn.com.valrerix.gamemaster.ffshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Inviting a friend: the SMS invite, and the HTTP server that hands out this app's own APK. */
@RunWith(RobolectricTestRunner.class)
public class ShareInviteTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GameMasterApp.getInstance().getShareUser().stopAll();
    }

    private static HttpURLConnection get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:60005" + path).openConnection(Proxy.NO_PROXY);
        connection.setReadTimeout(5000);
        return connection;
    }

    private static int status(String path) {
        try {
            HttpURLConnection connection = get(path);
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void theSmsInviteCarriesTheTextAndTheLinkOpensTheDownloadScreen() {
        // A messaging app is installed.
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.example.sms";
        sms.activityInfo.name = "com.example.sms.Compose";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), sms);
        FreeFlowInviteFriendActivity activity = Robolectric.setupActivity(FreeFlowInviteFriendActivity.class);

        activity.findViewById(R.id.sms).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(context.getString(R.string.sms_share_context), sent.getStringExtra("sms_body"));
        activity.findViewById(R.id.download_link).performClick();
        assertEquals(FreeFlowInviteDownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInviteServerAnswersWithThisAppsApkAnd501ForOtherPaths() throws Exception {
        ActivityController<FreeFlowInviteDownloadActivity> controller = Robolectric.buildActivity(FreeFlowInviteDownloadActivity.class).setup();
        assertTrue(TestHost.waitFor(() -> status("/dlyx.apk") == 200));

        HttpURLConnection connection = get("/dlyx.apk");
        assertEquals("application/vnd.android.package-archive", connection.getContentType());
        assertEquals("attachment;filename=dlyx.apk", connection.getHeaderField("Content-Disposition"));
        byte[] apk = Files.readAllBytes(new File(context.getPackageResourcePath()).toPath());
        try (java.io.InputStream in = connection.getInputStream()) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        assertEquals(200, status("/"));
        assertEquals(501, status("/other.apk"));

        // Leaving stops the server: the port no longer answers.
        controller.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        assertTrue(controller.get().isFinishing());
        assertTrue(TestHost.waitFor(() -> status("/") == -1));
    }
}
