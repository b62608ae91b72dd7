package cn.com.valrerix.gamemaster.api;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.UpgradeChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/** The self-upgrade check, as the home screen starts it (the other server jobs are tested through their screens). */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHost.freshProcess();
        server = ReplacementServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void upgradeCheckRecordsThatANewerVersionExists() {
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        UpgradeChecker.getInstance(app);
        assertTrue(TestHost.waitFor(() -> prefs.getBoolean("KEY_IS_HAS_VERSION_UPDATE", false)));
    }
}
