/*
 * Stores mount bindings in the SQLite table bind_infos inside assistant_mount.db, version 1, with
 * one row per mount source path. GameText carries each row: summary maps to mount_src, link to
 * mount_tar, title to mount_cmd and content to package_name. Every method holds a static lock
 * shared by all instances and closes the database when it is done, so each call opens it again.
 */
package cn.com.valrerix.gamemaster.mountdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.valrerix.gamemaster.api.entity.GameText;

import java.util.ArrayList;
import java.util.List;

public final class MountBindDatabase extends SQLiteOpenHelper
{

    private static String databaseName;
    private static int databaseVersion;
    /**
     * Static, so that separate helper objects for the same file still take turns accessing it.
     */
    private static final Object lock = new Object();

    static 
    {
        databaseName = "assistant_mount.db";
        databaseVersion = 1;
    }

    public MountBindDatabase(Context context)
    {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // mount_src is the not-null primary key, so there is at most one row per source;
        // package_name may be null.
        StringBuilder stringbuilder = (new StringBuilder("create table if not exists bind_infos")).append("('mount_src'  text primary key not null,").append("'mount_tar'  text not null,").append("'mount_cmd'  text not null,").append("'package_name'   text)");
        try
        {
            sqlitedatabase.execSQL(stringbuilder.toString());
            return;
        }
        catch (Exception exception)
        {
            // A failure to create the table is only printed and is not rethrown to the helper.
            exception.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
    }

    public final void save(GameText gametext)
    {
        synchronized (lock)
        {
            SQLiteDatabase sqlitedatabase = getWritableDatabase();
            sqlitedatabase.beginTransaction();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("mount_src", gametext.getSummary());
            contentvalues.put("mount_tar", gametext.getLink());
            contentvalues.put("mount_cmd", gametext.getTitle());
            contentvalues.put("package_name", gametext.getContent());
            // Conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE: when a row with the same
            // mount_src already exists, that row stays unchanged and the new values are dropped.
            sqlitedatabase.insertWithOnConflict("bind_infos", null, contentvalues, 4);
            sqlitedatabase.setTransactionSuccessful();
            sqlitedatabase.endTransaction();
            close();
        }
    }

    public final int remove(GameText gametext)
    {
        int i = 0;
        synchronized (lock)
        {
            SQLiteDatabase sqlitedatabase = getWritableDatabase();
            String s = gametext.getSummary();
            // Without a source there is no key to match, so nothing is deleted and 0 is returned.
            if (s != null)
            {
                i = sqlitedatabase.delete("bind_infos", "mount_src=?", new String[] {
                        gametext.getSummary()
                    });
            }
            sqlitedatabase.close();
        }
        return i;
    }

    public final List<GameText> loadAll()
    {
        synchronized (lock)
        {
            List<GameText> arraylist = new ArrayList<GameText>();
            SQLiteDatabase sqlitedatabase = getReadableDatabase();
            // No selection or ordering is given, so every row comes back in whatever order SQLite
            // returns; an empty table yields an empty list.
            Cursor cursor = sqlitedatabase.query("bind_infos", null, null, null, null, null, null);
            while (cursor.moveToNext())
            {
                GameText gametext = new GameText();
                gametext.setContent(cursor.getString(cursor.getColumnIndex("package_name")));
                gametext.setLink(cursor.getString(cursor.getColumnIndex("mount_tar")));
                gametext.setSummary(cursor.getString(cursor.getColumnIndex("mount_src")));
                gametext.setTitle(cursor.getString(cursor.getColumnIndex("mount_cmd")));
                arraylist.add(gametext);
            }
            if (cursor != null)
            {
                cursor.close();
            }
            sqlitedatabase.close();
            return arraylist;
        }
    }
}
