package cn.com.valrerix.gamemaster.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.api.entity.GiftResult;
import cn.com.valrerix.gamemaster.ui.NgGameInfoActivity;
import cn.com.valrerix.gamemaster.ui.StorageBoxActivity;
import cn.com.valrerix.gamemaster.ui.widget.NgGiftItem;
import cn.com.valrerix.gamemaster.ui.widget.StorageBoxItem;
import stubserver.ReplacementServer;

/** The gift tab of the net-game pager and the gift storage box. */
@RunWith(RobolectricTestRunner.class)
public class DetailGiftsTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        TestHost.mountStorage();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListView giftList(NgGameInfoActivity activity) {
        activity.getPager().setCurrentItem(2);
        ListView list = (ListView) activity.getPager().getChildAt(2).findViewById(R.id.listview);
        assertTrue(TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        return list;
    }

    /** Grabs the gift of the given row and returns the message of the dialog that answers. */
    private static String grab(ListView list, int row) {
        NgGiftItem item = (NgGiftItem) list.getAdapter().getView(row, null, list);
        Dialog before = ShadowDialog.getLatestDialog();
        item.getActionButton().performClick();
        assertTrue(TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage1) != null));
        Dialog answer = ShadowDialog.getLatestDialog();
        String text = ((TextView) answer.findViewById(R.id.tvMessage1)).getText().toString();
        answer.dismiss();
        return text;
    }

    private int stocks(int index) {
        JsonObject ch = server.state().getAsJsonArray("games").get(0).getAsJsonObject().getAsJsonObject("channel");
        return ch.getAsJsonArray("gifts").get(index).getAsJsonObject().get("STOCKS").getAsInt();
    }

    @Test
    public void grabbingAGiftStoresItsAccount() {
        NgGameInfoActivity activity = DetailNetGameTest.openDragonrealm();
        ListView list = giftList(activity);
        NgGiftItem first = (NgGiftItem) list.getAdapter().getView(0, null, list);
        assertEquals("3%", ((TextView) first.findViewById(2131427724)).getText().toString());

        NgGiftItem item = (NgGiftItem) list.getAdapter().getView(0, null, list);
        item.getActionButton().performClick();
        assertTrue(TestHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvInfo) != null));
        Dialog contact = ShadowDialog.getLatestDialog();
        String account = ((TextView) contact.findViewById(R.id.tvInfo)).getText().toString();
        assertEquals(GiftResult.SUCCESS.message, ((TextView) contact.findViewById(R.id.tvMessage1)).getText().toString());
        assertEquals(2, stocks(0));

        // the account dialog copies the account
        contact.findViewById(R.id.rlInfo).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(account, clip.getText().toString());
        contact.dismiss();

        // the storage box lists the grabbed account, copies its password and deletes it for good
        activity.findViewById(R.id.nav_more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ListView box = (ListView) Robolectric.buildActivity(StorageBoxActivity.class, intent).setup().get()
                .findViewById(R.id.storage_box_list);
        assertTrue(TestHost.waitFor(() -> box.getAdapter().getCount() == 1));
        StorageBoxItem row = (StorageBoxItem) box.getAdapter().getView(0, null, box);
        assertEquals(account, ((TextView) row.findViewById(R.id.ng_activation_code)).getText().toString());
        row.getCopyButton().performClick();
        assertEquals("578567", clip.getText().toString());
        row.getDeleteButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        ListView again = (ListView) Robolectric.buildActivity(StorageBoxActivity.class, intent).setup().get()
                .findViewById(R.id.storage_box_list);
        // only the server's other account of the same gift comes back
        assertTrue(TestHost.waitFor(() -> again.getAdapter().getCount() == 1));
        assertEquals("2001-9001", ((TextView) again.getAdapter().getView(0, null, again)
                .findViewById(R.id.ng_activation_code)).getText().toString());
    }

    @Test
    public void grabAnswersEachGiftState() {
        ListView list = giftList(DetailNetGameTest.openDragonrealm());
        assertEquals(GiftResult.SOLD_OUT.message, grab(list, 1));
        assertEquals(GiftResult.NOT_RIGHT_TIME.message, grab(list, 2));
        assertEquals(20, stocks(2));
    }

    @Test
    public void storageBoxListsCopiesDeletesAndOpensTheGame() {
        NgGameInfoActivity game = DetailNetGameTest.openDragonrealm();
        game.findViewById(R.id.nav_more).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        StorageBoxActivity box = Robolectric.buildActivity(StorageBoxActivity.class, intent).setup().get();
        ListView list = (ListView) box.findViewById(R.id.storage_box_list);
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 1));
        StorageBoxItem item = (StorageBoxItem) list.getAdapter().getView(0, null, list);
        assertEquals("2001-9001", ((TextView) item.findViewById(R.id.ng_activation_code)).getText().toString());

        item.getCopyButton().performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("563902", clip.getText().toString());

        // reopened, the box lists the stored row, password included
        StorageBoxActivity again = Robolectric.buildActivity(StorageBoxActivity.class, intent).setup().get();
        ListView stored = (ListView) again.findViewById(R.id.storage_box_list);
        assertTrue(TestHost.waitFor(() -> stored.getAdapter().getCount() == 1));
        clip.setText("");
        ((StorageBoxItem) stored.getAdapter().getView(0, null, stored)).getCopyButton().performClick();
        assertEquals("563902", clip.getText().toString());

        item.getStartButton().performClick();
        // the game is not installed: the launch reports it and nothing starts
        assertEquals(null, shadowOf(box).getNextStartedActivity());

        item.getDeleteButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        TestHost.idle(300);
        assertEquals(0, list.getAdapter().getCount());

        StorageBoxActivity reopened = Robolectric.buildActivity(StorageBoxActivity.class, intent).setup().get();
        TestHost.idle(1500);
        assertEquals(0, ((ListView) reopened.findViewById(R.id.storage_box_list)).getAdapter().getCount());
    }
}
