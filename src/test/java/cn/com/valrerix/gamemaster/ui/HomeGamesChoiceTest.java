package cn.com.valrerix.gamemaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.database.AppDao;

/** Choosing which installed apps count as games: the list grouped by letter, a tap toggles. */
@RunWith(RobolectricTestRunner.class)
public class HomeGamesChoiceTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    @Before
    public void setUp() throws Exception {
        TestHost.install("com.example.dragonrealm", "龙域传说");
        TestHost.install("com.example.notes", "记事本");
        TestHost.install("com.example.abacus", "Abacus");
    }

    @Test
    public void tappingAnAppMakesItAGameOnHome() {
        ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeController.get();
        assertTrue(TestHost.waitFor(() -> home.appGrid.getCount() == 1));
        home.findViewById(R.id.helpIcon).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        homeController.pause().stop();
        LocalInstallApkList list = Robolectric.buildActivity(LocalInstallApkList.class, open).setup().get();

        // grouped by the first pinyin letter; the known game is ticked
        StringBuilder rows = new StringBuilder();
        for (cn.com.valrerix.gamemaster.modul.ReviewInfo app : LocalInstallApkList.apps) {
            rows.append(app.getDate()).append(app.getTitle()).append(app.isLiked()).append(' ');
        }
        assertEquals("AAbacusfalse J记事本false L龙域传说true ", rows.toString());
        View bar = list.findViewById(R.id.letter_bar);
        float y = bar.getHeight() * 12.5f / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("L", ((android.widget.TextView) list.findViewById(R.id.hint)).getText().toString());

        android.widget.ListView listView = list.findViewById(R.id.app_listview);
        listView.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(TestHost.waitFor(() -> AppDao.getShowItem(list, "com.example.notes") == 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.finish();

        homeController.restart().start().resume();
        assertTrue(TestHost.waitFor(() -> home.appGrid.getCount() == 2));
        assertEquals("记事本", home.installedApps.get(0).getName());

        // a second tap un-ticks it, without asking
        LocalInstallApkList again = Robolectric.buildActivity(LocalInstallApkList.class, open).setup().get();
        assertTrue(LocalInstallApkList.apps.get(1).isLiked());
        ((android.widget.ListView) again.findViewById(R.id.app_listview)).performItemClick(null, 1, 1);
        assertTrue(TestHost.waitFor(() -> AppDao.getShowItem(again, "com.example.notes") == 0));
        assertFalse(LocalInstallApkList.apps.get(1).isLiked());
    }
}
