package cn.com.valrerix.gamemaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.service.FloatService;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the settings screen, taps a row and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openFromSettings(int row) throws Exception {
        DownjoySettings settings = Robolectric.buildActivity(DownjoySettings.class).setup().get();
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void quickSwitchRunsTheFloatWindowUntilItsCloseButton() throws Exception {
        FastSwitcher switcher = openFromSettings(R.id.settings_fast_switch);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatService.class.getName(), started.getComponent().getClassName());
        ServiceController<FloatService> floatWindow = Robolectric.buildService(FloatService.class, started)
                .create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View window = windows.getViews().get(windows.getViews().size() - 1);
        // the switches' root checks pass on the su stand-in, and the window shows the gear and the modifier
        assertTrue(TestHost.waitFor(() -> window.findViewById(R.id.flow_change_speed_zone).getVisibility() == View.VISIBLE
                && window.findViewById(R.id.flow_modify_machine_start).getVisibility() == View.VISIBLE));
        window.findViewById(R.id.close_flow_service).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(((CheckBox) switcher.findViewById(R.id.fastswitch_main_cb)).isChecked());
        assertEquals(FloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(PreferenceStore.getInstance(app).getBoolean("KEY_IS_START_FLOW_WINDOW", true));
        floatWindow.destroy();
        assertEquals(0, shadowOf(nm).size());
        assertFalse(windows.getViews().contains(window));
    }

    @Test
    public void floatWindowFollowsTheSwitchesAndShiftsTheGear() {
        Robolectric.buildService(FloatService.class).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View window = windows.getViews().get(windows.getViews().size() - 1);
        View gear = window.findViewById(R.id.flow_change_speed_zone);
        assertEquals(View.GONE, gear.getVisibility());
        // what FastSwitcher sends once root is granted
        app.sendBroadcast(new Intent("cn.com.valrerix.gamemaster.ChangeSpeedGeer").putExtra("state", true));
        app.sendBroadcast(new Intent("cn.com.valrerix.gamemaster.GAMEHACK").putExtra("state", true));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, gear.getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.flow_modify_machine_start).getVisibility());

        TextView shown = (TextView) window.findViewById(R.id.show_speed_num);
        window.findViewById(R.id.high_speed).performClick();
        assertEquals("8", shown.getText().toString());
        assertEquals(8, PreferenceStore.getInstance(app).getInt("KEY_IS_GREER_VALUE", 7));
        app.sendBroadcast(new Intent("cn.com.valrerix.gamemaster.reset"));
        ShadowLooper.idleMainLooper();
        assertEquals("7", shown.getText().toString());
        // the next step starts from the reset gear
        window.findViewById(R.id.high_speed).performClick();
        assertEquals("8", shown.getText().toString());
    }

    @Test
    public void adBlockingWithoutRootSaysSo() throws Exception {
        AdFree adFree = openFromSettings(R.id.settings_ad_free);
        CheckBox box = (CheckBox) adFree.findViewById(R.id.adFreeCheck);
        box.performClick();
        String noRoot = app.getString(R.string.ad_free_hint_no_root_permission);
        assertTrue(TestHost.waitFor(() -> noRoot.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(box.isChecked());
        assertFalse(PreferenceStore.getInstance(app).getBoolean("ADFREEKEY", false));
    }

    @Test
    public void hostsListIsDownloaded() throws Exception {
        AdFree adFree = openFromSettings(R.id.settings_ad_free);
        adFree.findViewById(R.id.btnUpdateHosts).performClick();
        TextView result = (TextView) adFree.findViewById(R.id.tvResult);
        String done = app.getString(R.string.ad_free_result_memo_success);
        assertTrue(TestHost.waitFor(() -> done.equals(result.getText().toString())));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        Feedback feedback = openFromSettings(R.id.settings_feedback);
        ((EditText) feedback.findViewById(R.id.content_edit)).setText("The speed gear resets after a call");
        ((EditText) feedback.findViewById(R.id.email_edit)).setText("player@example.com");
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertTrue(TestHost.waitFor(feedback::isFinishing));
        JsonObject sent = device.server.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("The speed gear resets after a call", sent.get("Content").getAsString());
        assertEquals("player@example.com", sent.get("Email").getAsString());
    }

    @Test
    public void tutorialOpensTheHelpPage() throws Exception {
        HackGameCourseBook book = openFromSettings(R.id.settings_hack_course);
        ViewGroup fuzzy = book.findViewById(R.id.fuzzy_search_rl);
        assertEquals(app.getString(R.string.fuzzy_intro), ((TextView) fuzzy.getChildAt(0)).getText().toString());
        fuzzy.performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(
                cn.com.valrerix.gamemaster.gamehack.CourseDetailActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.fuzzy_intro),
                ((TextView) page.findViewById(R.id.gamehack_coursebook_title)).getText().toString());
        assertEquals("http://gamehelp.example/app/help/mohu.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
