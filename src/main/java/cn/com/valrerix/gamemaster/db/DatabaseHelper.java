/*
 * Opens the app database file at schema version 2 and builds its tables from the BaseTable
 * classes. Both a fresh install and every upgrade run createTables, whose IF NOT EXISTS statements
 * add only the missing tables. An upgrade from version 1 then copies rows from the old
 * localgame_attribute table into app and adds APP_TYPE to apk_manager.
 */
package cn.com.valrerix.gamemaster.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.com.valrerix.gamemaster.db.schema.ApkManagerTable;
import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.db.schema.BaseTable;

public final class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "downjoy_gamemaster.db";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 2);
	}

	/**
	 * 创建数据库
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTables(db, "");
	}

	/**
	 * 升级数据库
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

		// Runs first so that app exists before the migration inserts into it.
		createTables(db, "");

		System.out.println("oldVersion " + oldVersion + " ; newVersion "
				+ newVersion);

		switch (oldVersion) {
		case 1:
			/*
			 * 把游戏强信息表（旧）的数据迁移到新强信息表中 
			 */
			migrateLocalGameAttributes(db);
			/**
			 * 为apkmanager加APP_TYPE字段
			 */
			String sql = ApkManagerTable.getUpgradeSql();
			// If apk_manager was created just above, it already has APP_TYPE, so SQLite rejects
			// the ALTER; the exception is printed and the upgrade goes on.
			try {
				db.execSQL(sql);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 迁移游戏强信息
	 */
	private static void migrateLocalGameAttributes(SQLiteDatabase db) {
		// When localgame_attribute is absent, rawQuery throws; the catch prints the message, so
		// the upgrade still completes.
		try {
			Cursor cursor = db
					.rawQuery(
							"select A.game_package_name, A.strategy_state, A.evaluating_state, A.archives_state ,A.region_state,A.show_item from localgame_attribute A where A.game_package_name is not null",
							null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String packageName = cursor.getString(0);
					int strategyState = cursor.getInt(1);
					int evaluatingState = cursor.getInt(2);
					int archivesState = cursor.getInt(3);
					int regionState = cursor.getInt(4);
					int showItem = cursor.getInt(5);

					ContentValues contentValues = new ContentValues();
					contentValues.put("PACKAGE_NAME",
							packageName);
					contentValues.put("STRATEGY_STATE",
							strategyState);
					contentValues.put("EVALUATING_STATE",
							evaluatingState);
					contentValues.put("ARCHIVES_STATE",
							archivesState);
					contentValues.put("REGION_STATE",
							regionState);
					contentValues.put("SHOW_ITEM", showItem);

					// app keys rows by PACKAGE_NAME, so a package already present makes insert
					// return -1 and that row is skipped without stopping the loop.
					db.insert(AppTable.TABLE_NAME, null, contentValues);
				}
				cursor.close();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 创建数据库表
	 */
	private static void createTables(SQLiteDatabase db, String sqls) {

		Class<BaseTable>[] clzzs = BaseTable.getTableClasses();
		for (int i = 0; i < clzzs.length; i++) {
			Class<BaseTable> clzz = clzzs[i];
			// Each table is built through its no-argument constructor inside its own try, so one
			// failing class does not stop the others. An empty sqls runs the table's CREATE
			// statement. Otherwise sqls is a prefix joined to the table name, e.g. "DROP TABLE IF
			// EXISTS " gives "DROP TABLE IF EXISTS app".
			try {
				BaseTable table = clzz.newInstance();
				if (TextUtils.isEmpty(sqls)) {
					db.execSQL(table.getCreateTableSql());
				} else {
					db.execSQL(sqls + table.getTableName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
