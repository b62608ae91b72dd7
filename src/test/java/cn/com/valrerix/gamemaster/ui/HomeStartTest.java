package cn.com.valrerix.gamemaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

/** The start: splash, guide pages with their dots and skip, the first-run scan, then home. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    @Before
    public void setUp() throws Exception {
        TestHost.install("com.example.dragonrealm", "龙域传说");
        TestHost.install("com.example.notes", "记事本");
    }

    @Test
    public void firstStartScansGuidesAndOpensHome() {
        GameAssitNavigation nav = Robolectric.buildActivity(GameAssitNavigation.class).setup().get();
        View splash = nav.findViewById(R.id.splash_layout);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // the scan has written the installed apps; only the known game is shown
        assertEquals(1, AppDao.getShowItem(nav, "com.example.dragonrealm"));
        assertEquals(0, AppDao.getShowItem(nav, "com.example.notes"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());

        ViewGroup dots = nav.findViewById(R.id.indicators_layout);
        assertTrue(dots.getChildAt(0).isEnabled());
        swipeLeft(nav.findViewById(R.id.pageScroll));
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());

        nav.findViewById(R.id.skip_button).performClick();
        Intent next = shadowOf(nav).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(nav.isFinishing());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(TestHost.waitFor(() -> home.appGrid.getCount() == 1));
        assertEquals("龙域传说", home.installedApps.get(0).getName());
    }

    @Test
    public void laterStartGoesStraightHome() {
        PreferenceStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .putBoolean("KEY_IS_NAVIGATION", false);
        GameAssitNavigation nav = Robolectric.buildActivity(GameAssitNavigation.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nav.isFinishing());
    }

    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 100, 0));
    }
}
