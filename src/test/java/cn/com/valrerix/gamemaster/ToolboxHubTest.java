package cn.com.valrerix.gamemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.valrerix.gamemaster.custorm.AlertDialogBuilder;
import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.database.GameChecker;
import cn.com.valrerix.gamemaster.service.GameAndMarkDBUpdateService;
import cn.com.valrerix.gamemaster.utils.AppPrefs;
import cn.com.valrerix.gamemaster.wxapi.WXEntryActivity;

/**
 * The older toolbox's hub (MainPageActivity, started by its launcher filter), its About screen, the
 * WeChat share result screen and the services that keep the game lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxHubTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    @Before
    public void setUp() throws Exception {
        TestHost.install("com.example.dragonrealm", "龙域传说");
        TestHost.install("com.example.skyracer", "极速飞车");
    }

    /** Starts the hub as the launcher does and waits for its game list. */
    static MainPageActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainPageActivity.class.getName());
        MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class, main).setup().get();
        TestHost.waitFor(() -> hub.splashLayout.getVisibility() == View.GONE && !rows(hub).isEmpty());
        return hub;
    }

    static List<String> rows(MainPageActivity hub) {
        return rows(hub.listView);
    }

    /** The texts of a list's rows, laid out on a tall screen. */
    static List<String> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), out);
        }
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && !(v instanceof Button)) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static void back(MainPageActivity hub) {
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void hubListsGamesRefreshesOnPullAndGatesRootTools() {
        MainPageActivity hub = launch();
        assertEquals(Arrays.asList("龙域传说", "极速飞车"), rows(hub));

        // a game installed meanwhile shows after a pull from the top
        TestHost.install("com.example.puzzleblocks", "方块消消乐");
        pull(hub.listView);
        assertTrue(TestHost.waitFor(() -> rows(hub).size() == 3));
        assertTrue(rows(hub).contains("方块消消乐"));

        // the tools drawer opens the plain tools; without root the four root tools only say so
        assertTrue(MainPageActivity.slidingDrawer.isOpened());
        hub.findViewById(R.id.tools_box_apk_button).performClick();
        assertEquals(ApkManagmengActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        for (int id : new int[] { R.id.tools_box_game_add_speed_button, R.id.tools_box_game_modiy_button,
                R.id.tools_box_backup_button, R.id.tools_box_adv_immu_button }) {
            ShadowToast.reset();
            hub.findViewById(id).performClick();
            assertNull(shadowOf(hub).getNextStartedActivity());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有取得ROOT权限"));
        }
    }

    @Test
    public void exitAsksUntilDontAskAgainThenExitsAndUpdatesTheDatabases() {
        MainPageActivity hub = launch();
        // Back closes the open drawer first
        back(hub);
        assertFalse(MainPageActivity.slidingDrawer.isOpened());
        assertFalse(hub.isFinishing());

        back(hub);
        AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        CheckBox dontAsk = findCheckBox(dialog.getWindow().getDecorView());
        assertEquals("下次不再提醒", dontAsk.getText().toString());
        dontAsk.setChecked(true);
        clickButton(dialog.getWindow().getDecorView(), "确定");
        assertTrue(hub.isFinishing());
        assertEquals(GameAndMarkDBUpdateService.class.getName(),
                shadowOf(hub).getNextStartedService().getComponent().getClassName());
        assertEquals("yes", new AppPrefs(hub).getString("exitselect"));
        // the service brings the known-games list up to date and marks the installed games
        Robolectric.buildService(GameAndMarkDBUpdateService.class).create();
        assertTrue(TestHost.waitFor(() -> isGame("com.example.farmtown")
                && AppDao.hasApp(hub, "com.example.dragonrealm") && AppDao.hasApp(hub, "com.example.skyracer")));

        // from now on Back exits without the question
        MainPageActivity again = launch();
        MainPageActivity.slidingDrawer.close();
        ShadowDialog.reset();
        back(again);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
        assertEquals(GameAndMarkDBUpdateService.class.getName(),
                shadowOf(again).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void exitCancelStaysAndBackFirstClearsMarkedRows() {
        MainPageActivity hub = launch();
        MainPageActivity.slidingDrawer.close();
        hub.listView.getChildAt(0).performClick();
        back(hub);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(hub.isFinishing());

        back(hub);
        AlertDialogBuilder dialog = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        clickButton(dialog.getWindow().getDecorView(), "返回");
        assertFalse(dialog.isShowing());
        assertFalse(hub.isFinishing());
        assertNull(new AppPrefs(hub).getString("exitselect"));
    }

    private static boolean isGame(String pkg) {
        GameChecker checker = new GameChecker(RuntimeEnvironment.getApplication());
        try {
            return checker.isGame(pkg);
        } finally {
            checker.close();
        }
    }

    @Test
    public void aboutShowsVersionChecksUpdateSharesMailsAndOpensSite() {
        MainPageActivity hub = launch();
        hub.findViewById(R.id.info_button).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(hub).getNextStartedActivity())
                .setup().get();
        assertEquals("软件版本: 1.0", ((TextView) about.findViewById(R.id.about_textview_version)).getText().toString());
        ListView menu = about.findViewById(R.id.m_listview_4_game_about);

        // the server offers version code 2
        menu.performItemClick(null, 0, 0);
        assertTrue(TestHost.waitFor(() -> "发现新版本".equals(ShadowToast.getTextOfLatestToast())));

        menu.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(about.getString(R.string.softshare_send_content), share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performItemClick(null, 2, 2);
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("1.0 意见反馈"));

        menu.performItemClick(null, 3, 3);
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.vendor.example", site.getDataString());
    }

    @Test
    public void shareResultScreenSaysHowTheShareEndedAndCloses() {
        Object[][] results = { { 0, "分享到朋友成功" }, { -2, "分享已取消" }, { -4, "分享被拒绝" }, { -3, "分享返回" } };
        for (Object[] result : results) {
            Intent callback = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    WXEntryActivity.class.getName()).putExtra("wxapi_errcode", (int) result[0]);
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
            assertEquals(result[1], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }

    static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox) {
            return (CheckBox) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox found = findCheckBox(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean clickButton(View v, String text) {
        if (v instanceof Button && !(v instanceof CheckBox) && text.equals(((Button) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickButton(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
