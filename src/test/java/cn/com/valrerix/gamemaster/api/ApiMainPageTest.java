package cn.com.valrerix.gamemaster.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.database.GameChecker;
import cn.com.valrerix.gamemaster.database.RecommendStore;
import cn.com.valrerix.gamemaster.database.AppDao;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.ui.MainActivity;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/** The home screen's server jobs: enriching the installed games, the known-games sync, the recommended games. */
@RunWith(RobolectricTestRunner.class)
public class ApiMainPageTest {

    private ReplacementServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static App visible(String pkg) {
        for (App a : AppDao.getVisibleApps(RuntimeEnvironment.getApplication())) {
            if (a.getPackageName().equals(pkg)) return a;
        }
        return null;
    }

    @Test
    public void installedGamesGetTheirCountsAndChannelFromTheServers() {
        TestHost.install("com.example.dragonrealm", "龙域传说");
        TestHost.install("com.example.puzzleblocks", "方块消消乐");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestHost.waitFor(() -> {
            App a = visible("com.example.dragonrealm");
            return a != null && a.getChannelId() == 1001;
        }));
        App dragon = visible("com.example.dragonrealm");
        assertEquals(1, dragon.getStrategyCount());
        assertEquals(2, dragon.getArchiveCount());
        App puzzle = visible("com.example.puzzleblocks");
        assertEquals(2, puzzle.getEvaluateCount());
        assertEquals(3, puzzle.getStrategyCount());
    }

    @Test
    public void dailySyncAddsTheServersNewerGamesToTheKnownGames() {
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        TestHost.install("com.example.farmtown", "开心农场镇");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestHost.waitFor(() -> prefs.getLong("KEY_IS_UPDATE_GAMEDB") > 0));
        assertTrue(new GameChecker(app).isGame("com.example.farmtown"));
        // the installed one of the new games goes on the home screen
        assertEquals(1, AppDao.getShowItem(app, "com.example.farmtown"));
    }

    @Test
    public void recommendedGamesAreFetchedShownAndKept() {
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.sendBroadcast(new Intent("LONG_PRESSED_DEL"));
        assertTrue(TestHost.waitFor(() -> prefs.getBoolean("KEY_RECONMMEND_GAME", false)));
        assertEquals(5, RecommendStore.loadRecommendGames(app).size());
        GridView grid = (GridView) activity.findViewById(R.id.recommendgrid);
        assertEquals(4, grid.getAdapter().getCount());
    }
}
