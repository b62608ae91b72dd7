package cn.com.valrerix.gamemaster.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.ui.GameInfoActivity;
import cn.com.valrerix.gamemaster.ui.StraAndEvalDetailsActivity;
import cn.com.valrerix.gamemaster.ui.widget.ChildMenuView;

/** The single-player game pager: strategy and review tabs, the article screen, accelerate. */
@RunWith(RobolectricTestRunner.class)
public class DetailGamePagerTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    /** The intent the home screen's per-game menu builds for the given item. */
    static Intent menuIntent(String pkg, String name, long channelId, int item) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        App app = new App();
        app.setPackageName(pkg);
        app.setName(name);
        app.setChannelId(channelId);
        app.setStrategyCount(1);
        app.setEvaluateCount(1);
        ChildMenuView menu = new ChildMenuView(home);
        menu.bindApp(app);
        menu.findViewById(item).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void strategyTabListsArticlesAndOpensOne() {
        Intent intent = menuIntent("com.example.puzzleblocks", "方块消消乐", 0, R.id.item_strategy);
        GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_dynamical);
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals(0, activity.getPager().getCurrentItem());
        // a page shorter than 10 is the last: the loading footer goes
        assertEquals(0, list.getFooterViewsCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("限时模式高分心得", open.getStringExtra("DETAILS_TITLE"));
        StraAndEvalDetailsActivity article = Robolectric.buildActivity(StraAndEvalDetailsActivity.class, open).setup().get();
        assertEquals("2013-04-15", ((TextView) article.findViewById(R.id.game_details_title)).getText().toString());
    }

    @Test
    public void singleStrategyOpensInline() {
        Intent intent = menuIntent("com.example.skyracer", "极速飞车", 0, R.id.item_strategy);
        GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        View details = activity.findViewById(R.id.dic);
        assertTrue(TestHost.waitFor(() -> details.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.lv_dynamical).getVisibility());

        // offline the stored one opens the same way, with no load error over it
        setOnline(false);
        GameInfoActivity offline = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        View cached = offline.findViewById(R.id.dic);
        assertTrue(TestHost.waitFor(() -> cached.getVisibility() == View.VISIBLE));
        assertFalse(ShadowToast.showedToast(offline.getString(R.string.failer_load_datas)));
    }

    @Test
    public void reviewTabPagesOnlineAndReadsTheCacheOffline() {
        Intent intent = menuIntent("com.example.skyracer", "极速飞车", 0, R.id.item_evaluate);
        GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        assertEquals(1, activity.getPager().getCurrentItem());
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 3));
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals("极速飞车改装系统详解", title.getText().toString());

        setOnline(false);
        GameInfoActivity offline = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        ListView cached = (ListView) offline.findViewById(R.id.listview);
        assertTrue(TestHost.waitFor(() -> cached.getAdapter().getCount() == 3));
    }

    @Test
    public void singleCachedReviewOpensOfflineWithoutALoadError() {
        JsonArray reviews = device.server.state().getAsJsonArray("games").get(3).getAsJsonObject()
                .getAsJsonArray("evaluations");
        while (reviews.size() > 1) {
            reviews.remove(1);
        }
        Intent intent = menuIntent("com.example.skyracer", "极速飞车", 0, R.id.item_evaluate);
        GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        View details = activity.findViewById(R.id.more_info_details_view);
        assertTrue(TestHost.waitFor(() -> details.getVisibility() == View.VISIBLE));

        setOnline(false);
        GameInfoActivity offline = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        View cached = offline.findViewById(R.id.more_info_details_view);
        assertTrue(TestHost.waitFor(() -> cached.getVisibility() == View.VISIBLE));
        assertFalse(ShadowToast.showedToast(offline.getString(R.string.LOADDATA_FAILURE)));
    }

    @Test
    public void accelerateLaunchesTheGame() {
        String pkg = "com.example.puzzleblocks";
        TestHost.install(pkg, "方块消消乐");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, ri);

        Intent intent = menuIntent(pkg, "方块消消乐", 0, R.id.item_strategy);
        GameInfoActivity activity = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
        activity.findViewById(R.id.fourth_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(pkg, started.getComponent().getPackageName());
    }
}
