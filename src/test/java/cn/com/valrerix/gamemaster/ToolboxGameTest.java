package cn.com.valrerix.gamemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.valrerix.gamemaster.custorm.HorizontialListView;
import cn.com.valrerix.gamemaster.db.schema.ArchiveTable;
import cn.com.valrerix.gamemaster.model.GameInfo;
import cn.com.valrerix.gamemaster.model.ServerInfo;

/** Issue 9 job 9: a game's archives, saves, recommendation, new servers and gifts. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxGameTest {

    private static final String GAME = "com.example.dragonrealm";

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.install(GAME, "Dragon Realm");
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    private static GameInfo dragonRealm() {
        GameInfo game = new GameInfo();
        game.setName("龙域传说");
        game.setPackageName(GAME);
        game.setIconUrl("http://img.appstore.example/icon/com.example.dragonrealm.png");
        game.setDescription("<b>角色扮演</b>");
        game.setVersion("2.3.0");
        game.setScreenshots("http://img.appstore.example/shot/com.example.dragonrealm/2");
        return game;
    }

    @Test
    public void archivesListTheGamesAndRestoreTakesTheNoRootBranch() {
        ContentValues archive = new ContentValues();
        archive.put("PATH", "/sdcard/.GameAssistant/.archive/a1001.zip");
        archive.put("PACKAGE_NAME", GAME);
        archive.put("NAME", "30级战士存档");
        app.getContentResolver().insert(ArchiveTable.CONTENT_URI, archive);

        GameArchivesManagmengActivity games = Robolectric.buildActivity(GameArchivesManagmengActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> games.listView.getAdapter() != null));
        assertEquals(1, games.listView.getAdapter().getCount());
        assertEquals("Dragon Realm", row(games.listView, 0));
        shadowOf(games.listView).performItemClick(0);
        Intent open = shadowOf(games).getNextStartedActivity();
        GameAcrchivesDetailActivity saved = Robolectric.buildActivity(GameAcrchivesDetailActivity.class, open).setup().get();
        assertTrue(TestHost.waitFor(() -> saved.listView.getAdapter() != null));
        assertEquals("30级战士存档", row(saved.listView, 0));
        shadowOf(saved.listView).performItemClick(0);
        assertEquals("还原失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameScreensShowSavesScreenshotsServersAndGifts() {
        Intent saves = new Intent(app, GameSaveActivity.class).putExtra("title", "龙域传说").putExtra("gid", 5001).putExtra("package_name", GAME);
        GameSaveActivity save = Robolectric.buildActivity(GameSaveActivity.class, saves).setup().get();
        assertTrue(TestHost.waitFor(() -> "共2个存档".equals(save.tipsView.getText().toString())));
        assertEquals("30级战士存档", row(save.listView, 0));

        Bundle model = new Bundle();
        model.putSerializable("model", dragonRealm());
        GameRecommendActivity recommend = Robolectric.buildActivity(GameRecommendActivity.class,
                new Intent(app, GameRecommendActivity.class).putExtras(model)).setup().get();
        HorizontialListView shots = recommend.findViewById(R.id.game_recommend_image_listview);
        assertEquals(Arrays.asList("http://img.appstore.example/shot/com.example.dragonrealm/0",
                "http://img.appstore.example/shot/com.example.dragonrealm/1",
                "http://img.appstore.example/shot/com.example.dragonrealm/2"),
                Arrays.asList(shots.getAdapter().getItem(0), shots.getAdapter().getItem(1), shots.getAdapter().getItem(2)));
        assertTrue(TestHost.waitFor(() -> shadowOf(((ImageView) shots.getAdapter().getView(2, null, shots)).getDrawable())
                .getCreatedFromResId() != R.drawable.uninstall_icon_normal));
        ComponentName main = new ComponentName(GAME, GAME + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN));
        recommend.findViewById(R.id.game_recommend_start_button).performClick();
        assertEquals(main, shadowOf(recommend).getNextStartedActivity().getComponent());

        model.putString("title", "龙域传说");
        model.putInt("gid", 5001);
        StartNewServerActivity servers = Robolectric.buildActivity(StartNewServerActivity.class,
                new Intent(app, StartNewServerActivity.class).putExtras(model)).setup().get();
        assertTrue(TestHost.waitFor(() -> servers.serverList.size() == 2));
        assertEquals("烈焰谷", ((ServerInfo) servers.serverList.get(0)).getName());
        assertEquals(View.GONE, servers.noDataView.getVisibility());

        Bundle gifts = new Bundle();
        gifts.putString("name", "龙域传说");
        gifts.putSerializable("lift", new ArrayList<>(Arrays.asList("新手礼包", "开服纪念礼包")));
        LibaoDetailActivity gift = Robolectric.buildActivity(LibaoDetailActivity.class,
                new Intent(app, LibaoDetailActivity.class).putExtras(gifts)).setup().get();
        assertEquals("开服纪念礼包", row(gift.findViewById(R.id.libao_detail_listview), 1));
    }
}
