package cn.com.valrerix.gamemaster.api;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.UpgradeChecker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The self-upgrade check, as the home screen starts it (the other server jobs are tested through their screens). */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeCheckRecordsThatANewerVersionExists() {
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        UpgradeChecker.getInstance(app);
        assertTrue(TestHost.waitFor(() -> prefs.getBoolean("KEY_IS_HAS_VERSION_UPDATE", false)));
    }
}
