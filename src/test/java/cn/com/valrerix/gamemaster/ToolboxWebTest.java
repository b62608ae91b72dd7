package cn.com.valrerix.gamemaster;

import static cn.com.valrerix.gamemaster.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.valrerix.gamemaster.model.CollectItem;
import cn.com.valrerix.gamemaster.utils.AppConstants;
import cn.com.valrerix.gamemaster.utils.CollectDao;

/** The older toolbox: the evaluation pages with paging, favourites and share; the news lists. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxWebTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static CepingActivity evaluations() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CepingActivity.class)
                .putExtra("name", "方块消消乐").putExtra("package_name", "com.example.puzzleblocks").putExtra("gid", 5003);
        CepingActivity page = Robolectric.buildActivity(CepingActivity.class, intent).setup().get();
        ToolboxWebPages.load(page.webView);
        return page;
    }

    @Test
    public void evaluationPagesStepSaveAsFavouriteShareAndReadOffline() throws Exception {
        CepingActivity page = evaluations();
        assertEquals(View.GONE, page.bottomLayout.getVisibility());
        ToolboxWebPages.tap(page.webView, ToolboxWebPages.links().get(0));
        assertEquals(View.VISIBLE, page.bottomLayout.getVisibility());
        assertEquals("方块消消乐评测：简单又耐玩", page.title);
        page.findViewById(R.id.bottom_next_button).performClick();
        assertEquals("http://game.example/gameMaster/detail/302", page.webView.getOriginalUrl());
        ToolboxWebPages.load(page.webView);
        assertEquals("新增限时模式，节奏更快。", page.summary);

        page.findViewById(R.id.bottom_collect_button).performClick();
        File saved = new File(AppConstants.COLLECT_PATH, "方块消消乐新版体验.html");
        assertTrue(TestHost.waitFor(saved::exists));
        assertTrue(TestHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        page.findViewById(R.id.bottom_share_button).performClick();
        Intent shared = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新增限时模式，节奏更快。\nhttp://game.example/gameMaster/detail/302", shared.getStringExtra(Intent.EXTRA_TEXT));

        MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        hub.findViewById(R.id.tools_box_collect_button).performClick();
        CollectActivity favourites = follow(hub, CollectActivity.class);
        ListView list = favourites.findViewById(R.id.collect_listview);
        shadowOf(list).performItemClick(0);
        CollectDetailActivity offline = follow(favourites, CollectDetailActivity.class);
        assertEquals("方块消消乐新版体验", text(offline, R.id.collect_detail_title));
        WebView view = offline.findViewById(R.id.collect_detail_layout_webview);
        ToolboxWebPages.load(view);
        assertTrue(ToolboxWebPages.page.contains("新增限时模式"));
    }

    @Test
    public void firstPageHasNoPreviousAndOtherSitesOpenInTheBrowser() throws Exception {
        CepingActivity page = evaluations();
        ToolboxWebPages.tap(page.webView, ToolboxWebPages.links().get(0));
        page.findViewById(R.id.bottom_previous_button).performClick();
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        ToolboxWebPages.tap(page.webView, "http://video.example/puzzle.mp4");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://game.example/gameMaster/detail/301", page.currentUrl);
    }

    @Test
    public void favouritesWhoseFileIsGoneAreDroppedOneByOne() throws Exception {
        File folder = new File(AppConstants.COLLECT_PATH);
        folder.mkdirs();
        CollectDao dao = new CollectDao();
        for (String title : new String[] {"A", "B"}) {
            CollectItem item = new CollectItem();
            item.setGid("5003");
            item.setTitle(title);
            item.setPath(folder.getPath());
            item.setType("cp");
            dao.add(item);
        }
        dao.close();
        Files.write(new File(folder, "B.html").toPath(), "<p>b</p>".getBytes(StandardCharsets.UTF_8));
        CollectActivity favourites = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals(1, ((ListView) favourites.findViewById(R.id.collect_listview)).getAdapter().getCount());

        new File(folder, "B.html").delete();
        favourites = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals("暂无收藏", text(favourites, R.id.collect_layout_nodata_textview));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        favourites = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals("请加载SD卡", text(favourites, R.id.collect_layout_nodata_textview));
    }

    @Test
    public void newsListsOpenTheirArticlesAndStepBack() throws Exception {
        MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        hub.findViewById(R.id.tools_box_game_raider_button).performClick();
        NewRaidersActivity raiders = follow(hub, NewRaidersActivity.class);
        ToolboxWebPages.load(raiders.webView);
        assertTrue(ToolboxWebPages.page.contains("漂移入门"));

        hub.findViewById(R.id.tools_box_game_evaluation_button).performClick();
        NewEvaluationsActivity news = follow(hub, NewEvaluationsActivity.class);
        ToolboxWebPages.load(news.webView);
        assertFalse(ToolboxWebPages.page.contains("漂移入门"));
        ToolboxWebPages.tap(news.webView, "/gameMaster/detail/311");
        assertEquals(View.VISIBLE, news.findViewById(R.id.content_bottom_layout).getVisibility());
        news.findViewById(R.id.bottom_collect_button).performClick();
        assertTrue(TestHost.waitFor(() -> new File(AppConstants.COLLECT_PATH, "极速飞车评测：速度与画面.html").exists()));
        news.findViewById(R.id.bottom_previous_button).performClick();
        assertEquals("http://api.host.example/gameMaster/list?type=2", news.webView.getUrl());
    }
}
