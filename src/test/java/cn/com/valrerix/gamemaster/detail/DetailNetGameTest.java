package cn.com.valrerix.gamemaster.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.ui.NgGameInfoActivity;
import cn.com.valrerix.gamemaster.ui.NgGuideDetailsActivity;

/** The net-game pager: channel header and news, rating once, the information tab, news details. */
@RunWith(RobolectricTestRunner.class)
public class DetailNetGameTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    static NgGameInfoActivity openDragonrealm() {
        Intent intent = DetailGamePagerTest.menuIntent("com.example.dragonrealm", "龙域传说", 1001, R.id.item_details);
        return Robolectric.buildActivity(NgGameInfoActivity.class, intent).setup().get();
    }

    private JsonObject channel() {
        return device.server.state().getAsJsonArray("games").get(0).getAsJsonObject().getAsJsonObject("channel");
    }

    @Test
    public void newsTabShowsHeaderAndNewsAndOpensOne() {
        NgGameInfoActivity activity = openDragonrealm();
        ListView list = (ListView) activity.findViewById(2131427741);
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 3));
        assertTrue(((TextView) activity.findViewById(2131427737)).getText().toString().startsWith("8.6"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NgGuideDetailsActivity.class.getName(), open.getComponent().getClassName());
        NgGuideDetailsActivity details = Robolectric.buildActivity(NgGuideDetailsActivity.class, open).setup().get();
        TextView date = (TextView) details.findViewById(R.id.game_details_title);
        assertTrue(TestHost.waitFor(() -> "2013-06-28".equals(date.getText().toString())));
        // offline the detail comes from what the online visit cached
        DetailGamePagerTest.setOnline(false);
        NgGuideDetailsActivity cached = Robolectric.buildActivity(NgGuideDetailsActivity.class, open).setup().get();
        TextView cachedDate = (TextView) cached.findViewById(R.id.game_details_title);
        assertTrue(TestHost.waitFor(() -> "2013-06-28".equals(cachedDate.getText().toString())));
    }

    @Test
    public void channelIsRatedOnlyOnce() {
        NgGameInfoActivity activity = openDragonrealm();
        activity.findViewById(2131427738).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(2131427744).performClick();
        assertTrue(TestHost.waitFor(() -> channel().get("scoreCount").getAsInt() == 6));
        TestHost.idle(300);

        activity.findViewById(2131427738).performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(2131296411), ShadowToast.getTextOfLatestToast());
        assertEquals(6, channel().get("scoreCount").getAsInt());
    }

    @Test
    public void informationTabOpensItsOnlyArticleInline() {
        NgGameInfoActivity activity = openDragonrealm();
        activity.getPager().setCurrentItem(1);
        View details = activity.findViewById(2131427772);
        assertTrue(TestHost.waitFor(() -> details.getVisibility() == View.VISIBLE));
        TextView date = (TextView) details.findViewById(R.id.game_details_title);
        assertEquals("2013-06-15 12:00:00", date.getText().toString());
    }
}
