package cn.com.valrerix.gamemaster.ffshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.TestHost;
import cn.com.valrerix.gamemaster.database.HistoryStore;
import cn.com.valrerix.gamemaster.db.schema.FfHistoryTable;
import cn.com.valrerix.gamemaster.ui.widget.ApkMngListItem;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share hub's profile, and the history of received files. */
@RunWith(RobolectricTestRunner.class)
public class ShareHubTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.mountStorage();
    }

    @Test
    public void theProfileNameIsCappedAt15AndSavedWithTheAvatar() {
        FreeFlowMainActivity activity = Robolectric.setupActivity(FreeFlowMainActivity.class);
        activity.findViewById(R.id.head_icon).performClick();
        activity.findViewById(R.id.list_head_icon3).performClick();
        EditText name = (EditText) activity.findViewById(R.id.name_input);
        name.setText("");
        name.append("MyPhoneWithALongName");
        assertEquals("MyPhoneWithALon", name.getText().toString());
        activity.findViewById(R.id.list_head_finish).performClick();

        PreferenceStore store = PreferenceStore.getInstance(context);
        assertEquals("MyPhoneWithALon", store.getString("FF_USER_NAME", null));
        assertEquals(2, store.getInt("FF_USER_HEAD_ICON", -1));
        assertEquals(R.drawable.common_head_icon3, shadowOf(((ImageView) activity.findViewById(R.id.head_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.edit_mode).getVisibility());
    }

    private File received(String name, int size, long time, long batch) throws Exception {
        File file = new File(FileUtils.getReceiveDir(), name);
        Files.write(file.toPath(), new byte[size]);
        ContentValues values = new ContentValues();
        values.put("PATH", file.getAbsolutePath());
        values.put("NAME", name);
        values.put("SIZE", size);
        values.put("TIME", time);
        values.put("BATCH", batch);
        context.getContentResolver().insert(FfHistoryTable.CONTENT_URI, values);
        return file;
    }

    private static ApkMngListItem row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ApkMngListItem && name.equals(((TextView) child.findViewById(R.id.apk_name)).getText().toString())) {
                return (ApkMngListItem) child;
            }
        }
        return null;
    }

    @Test
    public void aSelectedReceivedFileIsDeletedWithItsRecord() throws Exception {
        received("a.apk", 1000, 1000L, 900L);
        received("b.apk", 2000, 2000L, 900L);
        File c = received("c.apk", 3000, 5000L, 4000L);
        FreeFlowClientHistoryActivity activity = Robolectric.setupActivity(FreeFlowClientHistoryActivity.class);
        TextView total = (TextView) activity.findViewById(R.id.history_size);
        assertTrue(total.getText().toString().contains(Formatter.formatFileSize(context, 6000)));

        ListView list = (ListView) activity.findViewById(R.id.history_list);
        assertTrue(TestHost.waitFor(() -> row(list, "c.apk") != null));
        ApkMngListItem item = row(list, "c.apk");
        list.performItemClick(item, list.getPositionForView(item), 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ctrl_view).getVisibility());
        activity.findViewById(R.id.second_button).performClick();

        assertTrue(TestHost.waitFor(() -> !c.exists() && row(list, "c.apk") == null));
        assertEquals(2, HistoryStore.loadHistory(context).size());
        assertTrue(total.getText().toString().contains(Formatter.formatFileSize(context, 3000)));
        assertFalse(row(list, "b.apk") == null);
        // The batch that is left shows one header.
        int headers = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            headers += list.getChildAt(i).getId() == R.id.history_date_label ? 1 : 0;
        }
        assertEquals(1, headers);
    }

    @Test
    public void deletingEveryReceivedFileLeavesAZeroTotal() throws Exception {
        received("a.apk", 1000, 1000L, 900L);
        received("c.apk", 3000, 5000L, 4000L);
        FreeFlowClientHistoryActivity activity = Robolectric.setupActivity(FreeFlowClientHistoryActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.history_list);
        assertTrue(TestHost.waitFor(() -> row(list, "c.apk") != null));

        // "More" in the title bar selects all.
        activity.findViewById(R.id.nav_more).performClick();
        activity.findViewById(R.id.second_button).performClick();
        assertTrue(TestHost.waitFor(() -> HistoryStore.loadHistory(context).isEmpty() && row(list, "a.apk") == null));
        TextView total = (TextView) activity.findViewById(R.id.history_size);
        assertTrue(total.getText().toString().contains(Formatter.formatFileSize(context, 0)));
    }
}
