package cn.com.valrerix.gamemaster.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.ui.AdFree;
import cn.com.valrerix.gamemaster.ui.Feedback;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.UpgradeChecker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/** The settings' server jobs: feedback, the self-upgrade check, the ad-block hosts list. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackReachesTheServerWithTheContact() {
        Feedback screen = Robolectric.buildActivity(Feedback.class).setup().get();
        ((EditText) screen.findViewById(R.id.email_edit)).setText("player@example.com");
        ((EditText) screen.findViewById(R.id.content_edit)).setText("礼包页打不开");
        screen.findViewById(R.id.feedback_submit).performClick();
        assertTrue(TestHost.waitFor(screen::isFinishing));
        JsonObject sent = server.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("礼包页打不开", sent.get("Content").getAsString());
        assertEquals("player@example.com", sent.get("Email").getAsString());
    }

    @Test
    public void upgradeCheckRecordsThatANewerVersionExists() {
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        UpgradeChecker.getInstance(app);
        assertTrue(TestHost.waitFor(() -> prefs.getBoolean("KEY_IS_HAS_VERSION_UPDATE", false)));
    }

    @Test
    public void hostsListIsDownloadedFromTheUrlTheServerNames() throws Exception {
        AdFree screen = Robolectric.buildActivity(AdFree.class).setup().get();
        screen.findViewById(R.id.btnUpdateHosts).performClick();
        TextView result = (TextView) screen.findViewById(R.id.tvResult);
        String done = app.getString(R.string.ad_free_result_memo_success);
        assertTrue(TestHost.waitFor(() -> done.contentEquals(result.getText())));
        String hosts = new String(Files.readAllBytes(new File(FileUtils.getAppDir(), "hosts").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(hosts.contains("127.0.0.1 ads.adnet.example"));
    }
}
