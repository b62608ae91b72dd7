/*
 * Wraps a Context so that databases opened through it are stored on external storage, at
 * <AppStorage root>/.GameAssistant/.database/<name>, rather than under the app's private data
 * directory. getDatabasePath builds that path and creates the directories and an empty file as
 * needed. Both openOrCreateDatabase overloads open the file that getDatabasePath returns.
 */
package cn.com.valrerix.gamemaster.mountdb;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import cn.com.valrerix.gamemaster.storage.AppStorage;

import java.io.File;
import java.io.IOException;

public final class SdcardDatabaseContext extends ContextWrapper
{

    public SdcardDatabaseContext(Context context)
    {
        super(context);
    }

    // 数据库文件放在外部存储的 .GameAssistant/.database 目录下，外部存储不可用时返回 null
    @Override
    public final File getDatabasePath(String s)
    {
        File file = null;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state, including
        // read-only media, skips the whole block.
        if ("mounted".equals(Environment.getExternalStorageState()))
        {
            String appDirPath = (new StringBuilder(String.valueOf(AppStorage.getRootPath()))).append(File.separator).append(".GameAssistant").toString();
            File appDir = new File(appDirPath);
            if (!appDir.exists())
            {
                appDir.mkdirs();
            }
            String appDirAbsolutePath = appDir.getAbsolutePath();
            String databaseDirPath = (new StringBuilder(String.valueOf(appDirAbsolutePath))).append(File.separator).append(".database").toString();
            File databaseDir = new File(databaseDirPath);
            if (!databaseDir.exists())
            {
                databaseDir.mkdirs();
            }
            boolean flag = false;
            // For example, the name assistant_mount.db resolves to
            // <root>/.GameAssistant/.database/assistant_mount.db.
            String databaseFilePath = (new StringBuilder(String.valueOf(databaseDirPath))).append(File.separator).append(s).toString();
            File databaseFile = new File(databaseFilePath);
            if (!databaseFile.exists())
            {
                try
                {
                    // If the directories could not be made, createNewFile throws IOException, flag
                    // stays false and the method returns null.
                    flag = databaseFile.createNewFile();
                }
                catch (IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            } else
            {
                flag = true;
            }
            if (flag)
            {
                file = databaseFile;
            }
        }
        return file;
    }

    @Override
    public final SQLiteDatabase openOrCreateDatabase(String s, int i, android.database.sqlite.SQLiteDatabase.CursorFactory cursorfactory)
    {
        File file = getDatabasePath(s);
        // A null path means storage is not mounted or the file could not be created; the caller
        // gets an SQLiteException that names the database.
        if (file == null)
        {
            throw new SQLiteException("Cannot create database file " + s);
        }
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    @Override
    public final SQLiteDatabase openOrCreateDatabase(String s, int i, android.database.sqlite.SQLiteDatabase.CursorFactory cursorfactory, DatabaseErrorHandler databaseerrorhandler)
    {
        // Routes to the three-argument overload, so both overloads open the same external file.
        return openOrCreateDatabase(s, i, cursorfactory);
    }
}
