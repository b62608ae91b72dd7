package cn.com.valrerix.gamemaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.custorm.SizeUtils;
import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.database.RecommendStore;
import cn.com.valrerix.gamemaster.ffshare.FreeFlowServerActivity;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.service.AppListenerService;

/** The home screen: the grid of installed games, the game menu, edit mode and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();
    ActivityController<MainActivity> controller;
    MainActivity home;

    /** Installs the games, opens home and waits until the servers' details are saved. */
    MainActivity openHome(int shown, String... games) {
        for (String pkg : games) {
            TestHost.install(pkg, pkg.substring(pkg.lastIndexOf('.') + 1));
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        home = controller.get();
        assertTrue(TestHost.waitFor(() -> home.appGrid.getCount() == shown
                && "read_local".equals(home.prefs.getString("KEY_IS_READGAME_FROM_LOCALDB", ""))));
        // the re-enrichment the start-up network broadcast begins is done too
        assertTrue(TestHost.settle());
        return home;
    }

    View item(int position) {
        return home.appGrid.getAdapter().getView(position, null, home.appGrid);
    }

    String started() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void gridShowsInstalledGamesEnrichedFromServers() {
        openHome(3, "com.example.skyracer", "com.example.dragonrealm", "com.example.puzzleblocks",
                "com.example.notes");
        assertEquals("[dragonrealm, puzzleblocks, skyracer]", names(home.installedApps));
        assertEquals("puzzleblocks", ((android.widget.TextView) item(1).findViewById(R.id.label)).getText());
        assertTrue(TestHost.waitFor(() -> ((android.widget.ImageView) item(2)
                .findViewById(R.id.gametabicon)).getDrawable() != null));
        assertEquals((int) (home.getResources().getDisplayMetrics().widthPixels
                / (SizeUtils.dpToPx(home, 36) + home.getApplicationInfo().loadIcon(home.getPackageManager())
                        .getIntrinsicWidth() * 1.1)), home.appGrid.getNumColumns());
        // the servers' details are saved to the app table
        for (App app : AppDao.getVisibleApps(home)) {
            if (app.getPackageName().endsWith("dragonrealm")) {
                assertEquals(1001, app.getChannelId());
            } else if (app.getPackageName().endsWith("puzzleblocks")) {
                assertEquals(3, app.getStrategyCount());
                assertEquals(2, app.getEvaluateCount());
            }
        }
    }

    @Test
    public void gameMenuOpensDetailsStrategyAndShare() {
        openHome(2, "com.example.dragonrealm", "com.example.puzzleblocks");
        home.appGrid.performItemClick(item(0), 0, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.childmenuView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.item_details).getVisibility());
        home.findViewById(R.id.item_details).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(NgGameInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("com.example.dragonrealm",
                ((App) details.getParcelableExtra("GAME_OBJECT")).getPackageName());

        home.appGrid.performItemClick(item(1), 1, 1);
        assertEquals(View.GONE, home.findViewById(R.id.item_details).getVisibility());
        home.findViewById(R.id.item_evaluate).performClick();
        Intent evaluate = shadowOf(home).getNextStartedActivity();
        assertEquals(GameInfoActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(1, evaluate.getIntExtra("SHOW_FRAGMENT_POSITION", -1));

        // accelerate cleans memory and launches the game
        android.content.ComponentName main = new android.content.ComponentName("com.example.puzzleblocks", "Main");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(main, launcher);
        home.appGrid.performItemClick(item(1), 1, 1);
        home.findViewById(R.id.item_accelerate).performClick();
        assertEquals("com.example.puzzleblocks", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());

        home.appGrid.performItemClick(item(1), 1, 1);
        home.findViewById(R.id.item_action).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(FreeFlowServerActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getExtras().getParcelable("SINGLE_APK"));
    }

    @Test
    public void editModeRemovesGamesAndShowsRecommendedGames() {
        openHome(1, "com.example.skyracer");
        home.appGrid.getOnItemLongClickListener().onItemLongClick(home.appGrid, item(0), 0, 0);
        View delete = item(0).findViewById(R.id.iv_delete_status);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(TestHost.waitFor(() -> home.recommendGrid.getCount() == 4));
        assertEquals(0, AppDao.getShowItem(home, "com.example.skyracer"));
        assertEquals(View.VISIBLE, home.deleteLayout.getVisibility());
        // the server's five games page four at a time
        home.findViewById(R.id.refresh).performClick();
        assertEquals(1, home.recommendGrid.getCount());
        assertEquals("com.example.farmtown", home.recommendPageApps.get(0).getPackageName());
        home.findViewById(R.id.refresh).performClick();
        assertEquals(4, home.recommendGrid.getCount());
        home.recommendGrid.performItemClick(home.recommendGrid, 0, 0);
        assertEquals("market://details?id=com.example.dragonrealm",
                shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(5, RecommendStore.loadRecommendGames(home).size());
    }

    @Test
    public void recommendedGamesComeFromTheCacheOnceStored() {
        List<App> cached = new ArrayList<App>();
        for (String name : "a b c d e".split(" ")) {
            App app = new App();
            app.setPackageName("com.example.cached." + name);
            app.setName(name);
            cached.add(app);
        }
        openHome(1, "com.example.skyracer");
        RecommendStore.saveRecommendGames(home, cached);
        home.prefs.putBoolean("KEY_RECONMMEND_GAME", true);
        home.appGrid.getOnItemLongClickListener().onItemLongClick(home.appGrid, item(0), 0, 0);
        item(0).findViewById(R.id.iv_delete_status).performClick();
        assertTrue(TestHost.waitFor(() -> home.recommendGrid.getCount() == 4));
        assertEquals("a", home.recommendPageApps.get(0).getName());
        home.findViewById(R.id.refresh).performClick();
        assertEquals("[e]", names(home.recommendPageApps));
    }

    @Test
    public void laterLaunchRescansAndKeepsTheUsersChoice() {
        openHome(2, "com.example.skyracer", "com.example.dragonrealm");
        AppDao.updateShowItem(home, "com.example.dragonrealm", 0);
        TestHost.install("com.example.kingdomwar", "kingdomwar");
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> later.appGrid.getCount() == 2));
        assertEquals("[kingdomwar, skyracer]", names(later.installedApps));
    }

    @Test
    public void gridFollowsGamesInstalledAndRemovedWhileOpen() throws Exception {
        openHome(2, "com.example.skyracer", "com.example.dragonrealm");
        TestHost.install("com.example.notes", "notes");
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        TestHost.install("com.example.puzzleblocks", "puzzleblocks");
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzleblocks")));
        assertTrue(TestHost.waitFor(() -> home.appGrid.getCount() == 3));

        shadowOf(home.getPackageManager()).deletePackage("com.example.dragonrealm");
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.dragonrealm")));
        assertTrue(TestHost.waitFor(() -> home.appGrid.getCount() == 2));
        assertEquals("[puzzleblocks, skyracer]", names(home.installedApps));
    }

    /**
     * Delivers the broadcast to the manifest's receivers as the system does (Robolectric's own
     * delivery drops their data filters), then runs the service they started.
     */
    void deliver(Intent broadcast) throws Exception {
        List<ResolveInfo> receivers = home.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals(1, receivers.size());
        shadowOf(home.getApplication()).clearStartedServices();
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(home.getApplication(), broadcast);
        Intent started = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(AppListenerService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AppListenerService.class, started).create().startCommand(0, 1);
    }

    static String names(List<App> apps) {
        List<String> names = new ArrayList<String>();
        for (App app : apps) {
            names.add(app.getName());
        }
        return names.toString();
    }

    @Test
    public void drawerOpensTheTools() {
        openHome(1, "com.example.skyracer");
        int[] tools = { R.id.freeflowLayout, R.id.manageLayout, R.id.settingsLayout, R.id.helpIcon };
        String[] screens = { "ffshare.FreeFlowMainActivity", "ui.AppManageActivity", "ui.DownjoySettings",
                "ui.LocalInstallApkList" };
        for (int i = 0; i < tools.length; i++) {
            home.findViewById(tools[i]).performClick();
            assertEquals("cn.com.valrerix.gamemaster." + screens[i], started());
        }
        // the first back only asks for a second one
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void dailySyncShowsNewlyKnownGames() {
        // farmtown is not in the shipped games list; the day's sync brings it in
        openHome(2, "com.example.skyracer", "com.example.farmtown");
        assertEquals("[farmtown, skyracer]", names(home.installedApps));
        assertTrue(home.prefs.getLong("KEY_IS_UPDATE_GAMEDB") > 0);
    }

    @Test
    public void networkChangeReenrichesTheGames() {
        openHome(1, "com.example.skyracer");
        JsonObject strategy = new JsonObject();
        strategy.addProperty("Id", 422);
        strategy.addProperty("Title", "t");
        strategy.addProperty("Content", "c");
        strategy.addProperty("LastModified", 1370000000);
        device.server.state().getAsJsonArray("games").get(3).getAsJsonObject().getAsJsonArray("strategies").add(strategy);
        home.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestHost.waitFor(() -> AppDao.getVisibleApps(home).get(0).getStrategyCount() == 2));
    }
}
