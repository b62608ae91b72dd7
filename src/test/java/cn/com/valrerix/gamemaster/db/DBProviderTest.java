package cn.com.valrerix.gamemaster.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.valrerix.gamemaster.db.schema.AppTable;

@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {

    @Test
    public void appRowInsertedThroughResolverComesBackFromQuery() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("PACKAGE_NAME", "com.example.chess");
        values.put("NAME", "Chess");
        values.put("SHOW_ITEM", 1);
        assertNotNull(resolver.insert(AppTable.CONTENT_URI, values));
        // one row per package: a second insert of the same package fails
        assertNull(resolver.insert(AppTable.CONTENT_URI, values));

        Cursor cursor = resolver.query(AppTable.CONTENT_URI, new String[] { "NAME", "SHOW_ITEM" },
                "PACKAGE_NAME = ?", new String[] { "com.example.chess" }, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Chess", cursor.getString(0));
        assertEquals(1, cursor.getInt(1));
        cursor.close();
    }
}
