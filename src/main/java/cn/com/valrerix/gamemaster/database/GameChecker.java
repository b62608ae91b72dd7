/*
 * SQLite helper over a shipped games.db whose Game table records package names, game types and
 * server times. addGames, isGame and latestAddTime each take one static lock, open the database,
 * do their work and then close the helper, so they do not overlap even across instances.
 */
package cn.com.valrerix.gamemaster.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.valrerix.gamemaster.api.entity.AGame;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.util.List;

/**
 * 带有更新和查找的扩展Sqlite访问类
 */
public final class GameChecker extends SQLiteOpenHelper
{
	private static final String DB_NAME = "games.db";
	private static final String TBL_GAME = "Game";
	private static final String FIELD_ID = "packageName";
	private static final String FIELD_TYPE = "gameType";
	private static final String FIELD_TIME = "addTime";
	private static final int VERSION = 1;
	private static final Object LOCK;

	static
	{
		LOCK = new Object();
	}

	public GameChecker(Context context)
	{
		super(context, DB_NAME, null, VERSION);
		// The Game table comes with the shipped list: assemble games.db before its first open.
		if (!context.getDatabasePath(DB_NAME).exists())
		{
			FileUtils.copyDbAssets(context, context.getDatabasePath(DB_NAME));
		}
	}

	/**
	 * Both hooks are empty because the schema arrives with the copied asset file.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db)
	{

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	public final void addGames(List<AGame> games)
	{
		if (games == null || games.isEmpty())
		{
			return;
		}
		synchronized (LOCK)
		{
			SQLiteDatabase db = getWritableDatabase();
			// All inserts commit together in one transaction. Rows that violate a table constraint
			// are skipped by CONFLICT_IGNORE rather than aborting the batch.
			db.beginTransaction();
			for (AGame game : games)
			{
				ContentValues cv = new ContentValues();
				cv.put(FIELD_ID, game.getPackageName());
				cv.put(FIELD_TYPE, game.getGameType());
				cv.put(FIELD_TIME, game.getTimeOnServer());
				db.insertWithOnConflict(TBL_GAME, null, cv,	SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			close();
		}
	}

	public final boolean isGame(String packagename)
	{
		boolean result = false;
		synchronized (LOCK)
		{
			SQLiteDatabase db = getReadableDatabase();
			// The result is true when at least one row has this package name; a null cursor leaves
			// it false.
			Cursor cursor = db.query(TBL_GAME, new String[] { FIELD_ID }, FIELD_ID
					+ "=?", new String[] { packagename }, null, null, null);
			if (cursor != null)
			{
				result = cursor.getCount() > 0;
				cursor.close();
			}
			close();
		}
		return result;
	}

	public final long latestAddTime()
	{
		long result = 0;
		synchronized (LOCK)
		{
			SQLiteDatabase db = getReadableDatabase();
			// An aggregate with no GROUP BY yields one row, so its first column holds the latest
			// addTime; a null cursor leaves 0.
			Cursor cursor = db.query(TBL_GAME, new String[] { "max(" + FIELD_TIME
					+ ")" }, null, null, null, null, null);
			if (cursor != null)
			{
				if (cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					result = cursor.getLong(0);
				}
				cursor.close();
			}
			close();
		}
		return result;
	}
}
