package cn.com.valrerix.gamemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.valrerix.gamemaster.service.FloatWindowService;

/** The older toolbox: game speed and the value modifier with its floating window. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxGameToolsTest {

    private static final String GAME = "com.example.skyracer";
    private static final int GAME_PID = 5150;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void speedModesAskForRootAndKeepTheBootChoice() {
        GameSpeedActivity speed = Robolectric.buildActivity(GameSpeedActivity.class).setup().get();
        SharedPreferences prefs = app.getSharedPreferences("game_speed", Context.MODE_PRIVATE);
        assertTrue(prefs.contains("game_speed_default_max_cpu"));
        speed.findViewById(R.id.gamespeed_model_high_btn).performClick();
        TextView result = speed.findViewById(R.id.game_speed_desc_textview);
        // no root here: su refuses the writes to the CPU and memory settings
        assertTrue(TestHost.waitFor(() -> result.getText().toString().endsWith("生效失败")));
        assertEquals(0, prefs.getInt("game_speed_model", 0));
        speed.<CheckBox>findViewById(R.id.gamespeed_reboot_set_checkbox).setChecked(true);
        assertTrue(prefs.getBoolean("game_speed_checked", false));
    }

    private static void touch(android.view.View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private static void enter(Dialog dialog, int edit, int button, String value) {
        assertTrue(dialog.findViewById(edit).isShown() && dialog.findViewById(button).isShown());
        ((TextView) dialog.findViewById(edit)).setText(value);
        dialog.findViewById(button).performClick();
    }

    /** Turns the float window on from the modify screen and taps its icon. */
    private static ServiceController<FloatWindowService> tapFloatIcon(GameChangeActivity screen) {
        assertTrue(TestHost.waitFor(() -> screen.copied));
        screen.checkBox.setChecked(true);
        ServiceController<FloatWindowService> window = Robolectric.buildService(FloatWindowService.class,
                shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        touch(FloatWindowService.floatView, MotionEvent.ACTION_DOWN);
        touch(FloatWindowService.floatView, MotionEvent.ACTION_UP);
        return window;
    }

    @Test
    public void modifierWindowSearchesRefinesAndChangesAValue() throws Exception {
        File memory = TestHost.runGame(GAME, "Sky Racer", GAME_PID);

        GameChangeActivity screen = Robolectric.buildActivity(GameChangeActivity.class).setup().get();
        ServiceController<FloatWindowService> window = tapFloatIcon(screen);
        Dialog modifier = ShadowDialog.getLatestDialog();
        assertTrue(modifier.isShowing());
        assertEquals("[Sky Racer]", modifier.<TextView>findViewById(R.id.modify_game_textview_title).getText().toString());
        TextView found = modifier.findViewById(R.id.modify_game_data_num_textview);

        enter(modifier, R.id.modify_game_search_edittext, R.id.modify_game_search_button, "100");
        assertTrue(TestHost.waitFor(() -> "找到2个数据".equals(found.getText().toString())));
        // in the game the value drops to 90
        Files.write(memory.toPath(), "0x1000 90\n0x1004 100\n0x1008 7\n".getBytes(StandardCharsets.UTF_8));
        enter(modifier, R.id.modify_game_search_edittext, R.id.modify_game_search_button, "90");
        assertTrue(TestHost.waitFor(() -> "找到1个数据".equals(found.getText().toString())));
        enter(modifier, R.id.modify_game_modify_edittext, R.id.modify_game_modify_button, "9999");
        assertTrue(TestHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0x1000 9999\n0x1004 100\n0x1008 7\n", new String(Files.readAllBytes(memory.toPath()), StandardCharsets.UTF_8));

        screen.checkBox.setChecked(false);
        assertEquals(FloatWindowService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
        window.destroy();
        assertFalse(FloatWindowService.floatView.isShown());
    }

    @Test
    public void floatIconOpensTheModifierWithNoGameInFront() {
        // no game running: the top task cannot be read
        GameChangeActivity screen = Robolectric.buildActivity(GameChangeActivity.class).setup().get();
        ServiceController<FloatWindowService> window = tapFloatIcon(screen);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        window.destroy();
    }
}
