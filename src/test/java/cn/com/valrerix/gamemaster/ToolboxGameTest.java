package cn.com.valrerix.gamemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.valrerix.gamemaster.custorm.HorizontialListView;
import cn.com.valrerix.gamemaster.detail.DetailArchivesTest;
import cn.com.valrerix.gamemaster.model.GameInfo;
import cn.com.valrerix.gamemaster.model.ServerInfo;
import cn.com.valrerix.gamemaster.ui.GameInfoActivity;
import cn.com.valrerix.gamemaster.ui.widget.ArchiveMngListItem;

/** The older toolbox: a game's archives, saves, recommendation, new servers and gifts. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxGameTest {

    private static final String GAME = "com.example.dragonrealm";
    private static final String SKY = "com.example.skyracer";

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
    public void rootToolsOpenFromTheHubAndArchivesRestoreOnesOwnBackupAndADownloadedOne() throws IOException {
        // one's own backup and a downloaded archive, both made on the game detail's archive tab
        DetailArchivesTest.rooted();
        File garage = new File(DetailArchivesTest.install(), "files/garage.dat");
        garage.getParentFile().mkdirs();
        Files.write(garage.toPath(), "cars=3\n".getBytes(StandardCharsets.UTF_8));
        GameInfoActivity detail = DetailArchivesTest.open();
        ListView tab = DetailArchivesTest.archiveList(detail);
        assertTrue(TestHost.waitFor(() -> tab.getFooterViewsCount() == 0 && tab.getAdapter().getCount() == 1));
        ((ArchiveMngListItem) tab.getAdapter().getView(0, null, tab)).getDeleteButton().performClick();
        assertTrue(TestHost.waitFor(() -> DetailArchivesTest.stored("ARCHIVE_ID=?", "a2001")));
        detail.findViewById(R.id.footer_panel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        assertTrue(TestHost.waitFor(() -> DetailArchivesTest.stored("ARCHIVE_TYPE=0 AND PACKAGE_NAME=?", SKY)));
        Files.write(garage.toPath(), "cars=0\n".getBytes(StandardCharsets.UTF_8));

        // with root remembered, the hub's speed, modify and 存档 buttons open their screens
        MainPageActivity hub = ToolboxHubTest.launch();
        hub.findViewById(R.id.tools_box_game_add_speed_button).performClick();
        assertEquals(GameSpeedActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.tools_box_game_modiy_button).performClick();
        assertEquals(GameChangeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.tools_box_backup_button).performClick();
        GameArchivesManagmengActivity games = Robolectric.buildActivity(GameArchivesManagmengActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertTrue(TestHost.waitFor(() -> games.listView.getAdapter() != null));
        assertEquals(1, games.listView.getAdapter().getCount());
        assertEquals("极速飞车", row(games.listView, 0));
        shadowOf(games.listView).performItemClick(0);
        Intent open = shadowOf(games).getNextStartedActivity();
        GameAcrchivesDetailActivity saved = Robolectric.buildActivity(GameAcrchivesDetailActivity.class, open).setup().get();
        assertTrue(TestHost.waitFor(() -> saved.listView.getAdapter() != null));
        assertEquals("全车解锁存档", row(saved.listView, 0));

        // the own backup is of the installed version: confirming restores it
        shadowOf(saved.listView).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        assertTrue(TestHost.waitFor(() -> "cars=3\n".equals(DetailArchivesTest.read(garage))));

        // the downloaded one names another version, so the restore asks again first
        shadowOf(saved.listView).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(saved.getString(2131296367), ((TextView) ask.findViewById(R.id.confirm_dialog_message)).getText().toString());
        ask.findViewById(R.id.confirm_dialog_positive).performClick();
        assertTrue(TestHost.waitFor(() -> "cars=12\nunlocked=all\n".equals(DetailArchivesTest.read(garage))));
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
        model.putString("title", "龙域传说");
        model.putInt("gid", 5001);
        StartNewServerActivity servers = Robolectric.buildActivity(StartNewServerActivity.class,
                new Intent(app, StartNewServerActivity.class).putExtras(model)).setup().get();
        assertTrue(TestHost.waitFor(() -> servers.serverList.size() == 2));
        assertEquals("烈焰谷", ((ServerInfo) servers.serverList.get(0)).getName());
        assertEquals(View.GONE, servers.noDataView.getVisibility());

        // the game is installed but has no launcher activity yet: start launches nothing
        recommend.findViewById(R.id.game_recommend_start_button).performClick();
        assertNull(shadowOf(recommend).getNextStartedActivity());
        servers.findViewById(R.id.start_new_server_game_start_button).performClick();
        assertNull(shadowOf(servers).getNextStartedActivity());

        ComponentName main = new ComponentName(GAME, GAME + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN));
        recommend.findViewById(R.id.game_recommend_start_button).performClick();
        assertEquals(main, shadowOf(recommend).getNextStartedActivity().getComponent());

        Bundle gifts = new Bundle();
        gifts.putString("name", "龙域传说");
        gifts.putSerializable("lift", new ArrayList<>(Arrays.asList("新手礼包", "开服纪念礼包")));
        LibaoDetailActivity gift = Robolectric.buildActivity(LibaoDetailActivity.class,
                new Intent(app, LibaoDetailActivity.class).putExtras(gifts)).setup().get();
        assertEquals("开服纪念礼包", row(gift.findViewById(R.id.libao_detail_listview), 1));
    }
}
