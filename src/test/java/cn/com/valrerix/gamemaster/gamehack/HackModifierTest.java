package cn.com.valrerix.gamemaster.gamehack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.service.FloatService;
import cn.com.valrerix.gamemaster.ui.GameInfoActivity;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class HackModifierTest {

    private static final String GAME = "com.example.dragonrealm";
    private static final int GAME_PID = 4242;

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    private final Application app = RuntimeEnvironment.getApplication();
    private File gameMemory;
    private ServiceController<FlowServ> modifier;

    @Before
    public void setUp() throws Exception {
        gameMemory = TestHost.runGame(GAME, "Dragon Realm", GAME_PID);
    }

    @After
    public void tearDown() {
        if (modifier != null) {
            modifier.destroy();
        }
        // the panel's toasts (HackToast keeps one view for the process) time out
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    private void play(String memory) throws Exception {
        Files.write(gameMemory.toPath(), memory.getBytes(StandardCharsets.UTF_8));
    }

    /** Taps the modifier entry of the float window, switched on earlier on a rooted device. */
    private void tapModifierEntry() {
        PreferenceStore.getInstance(app).putBoolean("KEY_IS_START_MODIFYMACHINE", true);
        Robolectric.buildService(FloatService.class).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        windows.getViews().get(0).findViewById(R.id.flow_modify_machine_start).performClick();
    }

    /** The one-key dialog was used before for this game, so the entry opens the modifier panel. */
    private HackDialog openPanel() {
        PreferenceStore.getInstance(app).putBoolean("HAS_USED_ONEKEYMODIFIER_STATUS" + GAME, true);
        tapModifierEntry();
        modifier = Robolectric.buildService(FlowServ.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return (HackDialog) ShadowDialog.getLatestDialog();
    }

    private static void search(HackDialog panel, String value) {
        ((EditText) panel.findViewById(R.id.main_input)).setText(value);
        panel.findViewById(R.id.main_input_action).performClick();
    }

    private static int results(HackDialog panel) {
        return ((ListView) panel.findViewById(R.id.main_list)).getAdapter().getCount();
    }

    @Test
    public void searchRefineAndModifyAValueOfTheRunningGame() throws Exception {
        HackDialog panel = openPanel();
        ViewAnimator screens = (ViewAnimator) panel.findViewById(R.id.main_animator);
        TextView status = (TextView) panel.findViewById(R.id.main_status);
        // the game is paused while the panel is up
        assertTrue(TestHost.waitFor(() -> status.getText().toString().equals(app.getString(R.string.label_app, "Dragon Realm"))));
        // a lone dot is no number: a toast, and no search
        search(panel, ".");
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        String invalid = app.getString(R.string.toast_invalid_value_reason);
        assertTrue(windows.getViews().stream()
                .anyMatch(v -> v instanceof TextView && invalid.equals(((TextView) v).getText().toString())));
        assertEquals(0, screens.getDisplayedChild());
        search(panel, "100");
        assertTrue(TestHost.waitFor(() -> screens.getDisplayedChild() == 4));
        assertEquals(2, results(panel));

        // two hits: the player leaves the panel, spends gold and comes back to refine
        panel.findViewById(R.id.main_hint_message).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(modifier.get()).isStoppedBySelf());
        play("0x1000 90\n0x1004 100\n0x1008 7\n");
        modifier.startCommand(0, 2);
        assertEquals(3, screens.getDisplayedChild());
        ((EditText) panel.findViewById(R.id.main_hint)).setText("90");
        panel.findViewById(R.id.main_input_action).performClick();
        assertTrue(TestHost.waitFor(() -> screens.getDisplayedChild() == 4 && results(panel) == 1));

        ((EditText) panel.findViewById(R.id.main_amount)).setText("9999");
        panel.findViewById(R.id.list_action).performClick();
        assertTrue(TestHost.waitFor(() -> !panel.isShowing()));
        assertEquals("0x1000 9999\n0x1004 100\n0x1008 7\n",
                new String(Files.readAllBytes(gameMemory.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void tooManyHitsAskForAChangeInTheGameFirst() throws Exception {
        StringBuilder memory = new StringBuilder();
        for (int i = 0; i < 101; i++) {
            memory.append(String.format("0x%x 0\n", 0x1000 + 4 * i));
        }
        play(memory.toString());
        HackDialog panel = openPanel();
        ViewAnimator screens = (ViewAnimator) panel.findViewById(R.id.main_animator);
        search(panel, "0");
        assertTrue(TestHost.waitFor(() -> screens.getDisplayedChild() == 2));
        assertEquals(0, results(panel));
    }

    @Test
    public void aLockedValueIsStarred() throws Exception {
        HackDialog panel = openPanel();
        search(panel, "7");
        assertTrue(TestHost.waitFor(() -> results(panel) == 1));
        ListView list = (ListView) panel.findViewById(R.id.main_list);
        ImageView star = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.icon);
        star.performClick();
        assertTrue(TestHost.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star));
    }

    @Test
    public void oneKeyDialogOpensTheGamesArchivesTab() throws Exception {
        // the home screen's scan stored the game with its archive count
        ContentValues row = new ContentValues();
        row.put("PACKAGE_NAME", GAME);
        row.put("NAME", "Dragon Realm");
        row.put("ARCHIVES_STATE", 2);
        app.getContentResolver().insert(AppTable.CONTENT_URI, row);
        tapModifierEntry();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView archives = (ListView) dialog.findViewById(R.id.onekeydialog_listview);
        assertTrue(TestHost.waitFor(() -> archives.getAdapter().getCount() == 2));
        dialog.findViewById(R.id.confirm_dialog_negative).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("SHOW_FRAGMENT_POSITION", -1));
        assertTrue(PreferenceStore.getInstance(app).getBoolean("HAS_USED_ONEKEYMODIFIER_STATUS" + GAME, false));
    }
}
