package cn.com.valrerix.gamemaster.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ManageHubTest {

    @Before
    public void setUp() {
        TestHost.mountStorage();
    }

    @Test
    public void hubShowsStorageAndOpensManagers() {
        AppManageActivity hub = Robolectric.buildActivity(AppManageActivity.class).setup().get();
        System.out.println("STATUS: " + ((TextView) hub.findViewById(R.id.inner_sdcard_status)).getText());
        hub.findViewById(R.id.tab_apkmanage).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ApkManagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
