package cn.com.valrerix.gamemaster.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.adapter.MainPagerAdapter;
import cn.com.valrerix.gamemaster.database.AttributeDao;
import cn.com.valrerix.gamemaster.database.GiftStorageDao;
import cn.com.valrerix.gamemaster.detail.GameDetailFragment;
import cn.com.valrerix.gamemaster.detail.NgGameFragment;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.ui.NgGameInfoActivity;
import cn.com.valrerix.gamemaster.ui.StorageBoxActivity;
import cn.com.valrerix.gamemaster.ui.widget.NgGiftItem;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/** A net game's channel (龙域传说, channel 1001): news, rating, news detail, gifts and the gift storage box. */
@RunWith(RobolectricTestRunner.class)
public class ApiChannelTest {

    static final String PKG = "com.example.dragonrealm";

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

    private static NgGameInfoActivity openChannel() {
        App game = new App();
        game.setPackageName(PKG);
        game.setName("龙域传说");
        game.setChannelId(1001);
        Intent intent = new Intent().putExtra("GAME_OBJECT", game);
        return Robolectric.buildActivity(NgGameInfoActivity.class, intent).setup().get();
    }

    private static <T> T page(NgGameInfoActivity activity, int index, Class<T> type) {
        activity.getPager().setCurrentItem(index);
        TestHost.idle(300);
        return type.cast(((MainPagerAdapter) activity.getPager().getAdapter()).getItem(index));
    }

    private JsonObject channel() {
        return server.state().getAsJsonArray("games").get(0).getAsJsonObject().getAsJsonObject("channel");
    }

    @Test
    public void newsListAndChannelScoreAreLoadedAndTheNewsKept() {
        NgGameInfoActivity activity = openChannel();
        assertTrue(TestHost.waitFor(() -> AttributeDao.getTypeOneAttributes(app, PKG) != null
                && AttributeDao.getTypeOneAttributes(app, PKG).size() == 3));
        assertEquals("8.6分", ((TextView) activity.findViewById(R.id.ng_score)).getText().toString());
    }

    @Test
    public void ratingIsSentToTheChannelAndShownAsItsNewScore() {
        NgGameInfoActivity activity = openChannel();
        TestHost.idle(500);
        activity.findViewById(R.id.ic_reputation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.score_btn_ten).performClick();
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        assertTrue(TestHost.waitFor(() -> prefs.getBoolean("KEY_IS_GAME_REPUTATIONED_1001", false)));
        assertEquals(6, channel().get("scoreCount").getAsInt());
        assertEquals("8.8分", ((TextView) activity.findViewById(R.id.ng_score)).getText().toString());
    }

    @Test
    public void newsDetailIsFetchedAndShown() {
        NgGameInfoActivity activity = openChannel();
        GameDetailFragment detail = page(activity, 1, GameDetailFragment.class);
        // the tab's own article list is in first
        assertTrue(TestHost.waitFor(() -> AttributeDao.getTypeTwoAttributes(app, PKG) != null));
        TestHost.idle(500);
        detail.showDetails(null, null, 7001);
        WebView web = (WebView) activity.findViewById(R.id.game_details_content);
        assertTrue(TestHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("首周双倍经验")));
    }

    @Test
    public void grabbingAGiftTakesOneFromStockAndKeepsTheAccount() {
        NgGameInfoActivity activity = openChannel();
        NgGameFragment gifts = page(activity, 2, NgGameFragment.class);
        ListView list = (ListView) gifts.getView().findViewById(R.id.listview);
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() >= 3));
        NgGiftItem first = (NgGiftItem) list.getAdapter().getView(0, null, list);
        first.getActionButton().performClick();
        assertTrue(TestHost.waitFor(() -> GiftStorageDao.hasGift(app, 2001)));
        JsonObject sale = channel().getAsJsonArray("gifts").get(0).getAsJsonObject();
        assertEquals(2, sale.get("STOCKS").getAsInt());
    }

    @Test
    public void storageBoxKeepsTheAccountsTheServerHoldsForTheChannel() {
        Intent intent = new Intent().putExtra("KEY_CHANNEL_ID", 1001L);
        StorageBoxActivity box = Robolectric.buildActivity(StorageBoxActivity.class, intent).setup().get();
        ListView list = (ListView) box.findViewById(R.id.storage_box_list);
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("2001-9001", GiftStorageDao.getGifts(app, 1001).get(0).getAccount());
    }
}
