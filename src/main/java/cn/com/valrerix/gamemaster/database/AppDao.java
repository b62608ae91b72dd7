/*
 * Reads and writes rows of the app table through SafeContentResolver, keyed by PACKAGE_NAME, and
 * turns them into App or Apk objects. Each query builds a fresh list or value from the returned
 * cursor and closes the cursor before returning. When the query returns no cursor, the method
 * gives an empty list, -1, false or null, depending on the method. Writes copy App getters into
 * ContentValues under the same column names the readers use, so a column added on one side must be
 * added on the other for values to round-trip. SHOW_ITEM decides which rows getVisibleApps
 * returns, and INSTALL_LOCATION, stored as a StorageLocation constant name, separates ROM entries
 * from the rest.
 */
package cn.com.valrerix.gamemaster.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.valrerix.gamemaster.common.enums.StorageLocation;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.modul.Apk;
import cn.com.valrerix.gamemaster.modul.App;

import java.util.ArrayList;
import java.util.List;

public final class AppDao {
	/**
	 * Returns each row whose SHOW_ITEM is 1; rows with any other value, such as 0 or -1, are left
	 * out. The list is empty, never null, when the query returns no cursor.
	 */
	public static List<App> getVisibleApps(Context context) {
		List<App> mApps = new ArrayList<App>();
		Cursor mApp = SafeContentResolver.query(context,
				context.getContentResolver(), AppTable.CONTENT_URI, null,
				"SHOW_ITEM = ?", new String[] { String.valueOf(1) }, null);
		if (mApp != null) {
			try {
				for (; mApp.moveToNext();) {
					App item = new App();
					item.setPackageName(mApp.getString(mApp
							.getColumnIndex("PACKAGE_NAME")));
					item.setStrategyCount(mApp.getInt(mApp
							.getColumnIndex("STRATEGY_STATE")));
					item.setEvaluateCount(mApp.getInt(mApp
							.getColumnIndex("EVALUATING_STATE")));
					item.setArchiveCount(mApp.getInt(mApp
							.getColumnIndex("ARCHIVES_STATE")));
					item.setChannelId(mApp.getInt(mApp
							.getColumnIndex("REGION_STATE")));
					item.setInstallPath(mApp.getString(mApp
							.getColumnIndex("INSTALL_PATH")));
					// INSTALL_LOCATION holds a StorageLocation constant name. An empty or null
					// value leaves the App's location unset. A name that matches no constant makes
					// Enum.valueOf throw IllegalArgumentException, and the finally block still
					// closes the cursor.
					String loc = mApp.getString(mApp
							.getColumnIndex("INSTALL_LOCATION"));
					if (!TextUtils.isEmpty(loc)) {
						item.setInstallLocation(Enum.valueOf(
								StorageLocation.class, loc));
					}
					item.setFirstSpell(mApp.getString(mApp
							.getColumnIndex("FIRST_SPELL")));
					item.setName(mApp.getString(mApp
							.getColumnIndex("NAME")));
					item.setCode(mApp.getInt(mApp
							.getColumnIndex("VERSION_CODE")));
					item.setVersionName((mApp.getString(mApp
							.getColumnIndex("VERSION_NAME"))));
					item.setSize(mApp.getLong(mApp
							.getColumnIndex("FILE_SIZE")));
					mApps.add(item);
				}
			} finally {
				mApp.close();
			}
		}
		return mApps;
	}

	/**
	 * Reads SHOW_ITEM from the first row with this package name. Returning from inside the try
	 * still runs the finally that closes the cursor. A result of -1 covers both a missing cursor
	 * and a missing row, so callers cannot tell them apart.
	 */
	public static int getShowItem(Context context, String pkgName) {
		Cursor showItemCursor = SafeContentResolver.query(context,
				context.getContentResolver(), AppTable.CONTENT_URI,
				new String[] { "SHOW_ITEM" },
				"PACKAGE_NAME=?",
				new String[] { pkgName }, null);
		if (showItemCursor != null) {
			try {
				if (showItemCursor.moveToNext()) {
					return showItemCursor.getInt(showItemCursor
							.getColumnIndex("SHOW_ITEM"));
				}
			} finally {
				showItemCursor.close();
			}
		}
		return -1;
	}

	/**
	 * Sets SHOW_ITEM on every row with this package name and passes back the int from
	 * SafeContentResolver.update. getVisibleApps only picks up rows where this value is 1.
	 */
	public static int updateShowItem(Context context, String pkgName,
			int showItem) {
		ContentValues cv = new ContentValues();
		cv.put("SHOW_ITEM", showItem);
		return SafeContentResolver.update(context,
				context.getContentResolver(), AppTable.CONTENT_URI, cv,
				"PACKAGE_NAME=?",
				new String[] { pkgName });
	}

	/**
	 * A null or empty list returns -1 at once. Otherwise the result is always 0, even when some
	 * inserts fail, because each failure is caught and the loop moves on to the next App. For
	 * example, with three Apps where the second insert throws, the first and third rows are
	 * written and 0 is returned.
	 */
	private static int insertApps(Context context, List<App> data) {
		if (data == null || data.isEmpty()) {
			return -1;
		}
		for (App info : data) {
			ContentValues rateValues = new ContentValues();
			rateValues.put("PACKAGE_NAME", info.getPackageName());
			rateValues.put("STRATEGY_STATE",
					info.getStrategyCount());
			rateValues.put("EVALUATING_STATE",
					info.getEvaluateCount());
			rateValues.put("ARCHIVES_STATE",
					info.getArchiveCount());
			rateValues.put("REGION_STATE", Long.valueOf(info.getChannelId()));
			rateValues.put("SHOW_ITEM", info.getShowItem());

			rateValues.put("CREATED_DATE", info.getCreateDate());
			rateValues.put("FILE_SIZE", info.getSize());
			// New rows always start with IS_BIND_FILES at 0, and no method here changes it later.
			rateValues.put("IS_BIND_FILES", 0);
			rateValues.put("NAME", info.getName());
			rateValues.put("VERSION_CODE", info.getCode());
			rateValues.put("VERSION_NAME",
					info.getVersionName());
			rateValues.put("FIRST_SPELL", info.getFirstSpell());
			rateValues.put("APP_TYPE", info.getAppType());
			rateValues.put("INSTALL_PATH", info.getInstallPath());
			rateValues.put("INSTALL_LOCATION", info
					.getInstallLocation().name());
			try {
				SafeContentResolver.insert(context,
						context.getContentResolver(), AppTable.CONTENT_URI,
						rateValues);
			} catch (Exception e) {
				continue;
			}

		}
		return 0;
	}

	/**
	 * Inserts a single App through insertApps and discards the status code, so callers learn
	 * nothing about a failed insert.
	 */
	public static void insertApp(Context context, App game) {
		List<App> games = new ArrayList<App>();
		games.add(game);
		insertApps(context, games);
	}

	/**
	 * Under SQL rules a NULL INSTALL_LOCATION does not satisfy !=, so such rows are excluded along
	 * with ROM rows. The App objects returned leave install path, location, show flag and app type
	 * unset.
	 */
	public static final List<App> getNonRomApps(Context context) {
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), AppTable.CONTENT_URI, null,
				"INSTALL_LOCATION!=?",
				new String[] { StorageLocation.ROM.name() }, null);
		List<App> apps = new ArrayList<App>();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					App info = null;
					String pkgName = cursor.getString(cursor
							.getColumnIndex("PACKAGE_NAME"));
					// this app itself is left out
					if (context.getPackageName().equals(pkgName)) {
						// Inside a do-while, continue jumps to the moveToNext condition, so
						// skipping this row still advances the cursor.
						continue;
					}
					info = new App();
					info.setPackageName(pkgName);
					info.setName(cursor.getString(cursor
							.getColumnIndex("NAME")));
					info.setSize(cursor.getLong(cursor
							.getColumnIndex("FILE_SIZE")));
					info.setCode(cursor.getInt(cursor
							.getColumnIndex("VERSION_CODE")));
					info.setVersionName(cursor.getString(cursor
							.getColumnIndex("VERSION_NAME")));
					info.setCreatedDate(cursor.getLong(cursor
							.getColumnIndex("CREATED_DATE")));
					info.setFirstSpell((cursor.getString(cursor
							.getColumnIndex("FIRST_SPELL"))));
					info.setArchiveCount(cursor.getInt(cursor
							.getColumnIndex("ARCHIVES_STATE")));
					info.setEvaluateCount(cursor.getInt(cursor
							.getColumnIndex("EVALUATING_STATE")));
					info.setStrategyCount(cursor.getInt(cursor
							.getColumnIndex("STRATEGY_STATE")));
					info.setChannelId(cursor.getInt(cursor
							.getColumnIndex("REGION_STATE")));
					if (info != null) {
						apps.add(info);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return apps;
	}

	/**
	 * Overwrites the descriptive columns of every row with this package name. The counters,
	 * REGION_STATE, SHOW_ITEM and IS_BIND_FILES are not touched, so they keep their values from
	 * insert time or from updateShowItem.
	 */
	public static int updateApp(Context context, App game) {
		ContentValues rateValues = new ContentValues();
		rateValues.put("PACKAGE_NAME", game.getPackageName());
		rateValues.put("CREATED_DATE", game.getCreateDate());
		rateValues.put("FILE_SIZE", game.getSize());
		rateValues.put("NAME", game.getName());
		rateValues.put("VERSION_CODE", game.getCode());
		rateValues.put("VERSION_NAME", game.getVersionName());
		rateValues.put("FIRST_SPELL", game.getFirstSpell());
		rateValues.put("APP_TYPE", game.getAppType());
		rateValues.put("INSTALL_PATH", game.getInstallPath());
		rateValues.put("INSTALL_LOCATION", game
				.getInstallLocation().name());
		return SafeContentResolver.update(context,
				context.getContentResolver(), AppTable.CONTENT_URI,
				rateValues, "PACKAGE_NAME=?",
				new String[] { game.getPackageName() });
	}

	public static void deleteApp(Context context, App game) {
		SafeContentResolver.delete(context, context.getContentResolver(),
				AppTable.CONTENT_URI, "PACKAGE_NAME=?",
						new String[] {game.getPackageName() });
	}

	/**
	 * Uses the row count rather than moving the cursor, so one or more matching rows give true and
	 * a null cursor gives false.
	 */
	public static boolean hasApp(Context context, String pkgName) {
		Cursor cursor = null;
		try {
			cursor = SafeContentResolver.query(context,
					context.getContentResolver(), AppTable.CONTENT_URI,
					new String[] { "PACKAGE_NAME" },
					"PACKAGE_NAME=?", new String[] { pkgName },
					null);
			return cursor != null && cursor.getCount() != 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Lists non-ROM rows with APP_TYPE 1 as Apk objects. getSystemApks runs the same query with
	 * APP_TYPE 0, so a row with any other type appears in neither list.
	 */
	public static List<Apk> getUserApks(Context context) {
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), AppTable.CONTENT_URI, null,
				"APP_TYPE=? and INSTALL_LOCATION!=?",
				new String[] { String.valueOf(1), StorageLocation.ROM.name() },
				null);

		List<Apk> apkList = new ArrayList<Apk>();
		if (cursor == null) {
			return apkList;
		}
		while (cursor.moveToNext()) {
			Apk apk = new Apk();

			apk.setPkgName(cursor.getString(cursor
					.getColumnIndex("PACKAGE_NAME")));
			apk.setAppName(cursor.getString(cursor
					.getColumnIndex("NAME")));
			apk.setApkFileSize(cursor.getLong(cursor
					.getColumnIndex("FILE_SIZE")));
			apk.setApkFilePath(cursor.getString(cursor
					.getColumnIndex("INSTALL_PATH")));

			apkList.add(apk);
		}

		cursor.close();
		return apkList;
	}

	public static List<Apk> getSystemApks(Context context) {
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), AppTable.CONTENT_URI, null,
				"APP_TYPE=? and INSTALL_LOCATION!=?",
				new String[] { String.valueOf(0), StorageLocation.ROM.name() },
				null);

		List<Apk> apkList = new ArrayList<Apk>();
		if (cursor == null) {
			return apkList;
		}
		while (cursor.moveToNext()) {
			Apk apk = new Apk();

			apk.setPkgName(cursor.getString(cursor
					.getColumnIndex("PACKAGE_NAME")));
			apk.setAppName(cursor.getString(cursor
					.getColumnIndex("NAME")));
			apk.setApkFileSize(cursor.getLong(cursor
					.getColumnIndex("FILE_SIZE")));
			apk.setApkFilePath(cursor.getString(cursor
					.getColumnIndex("INSTALL_PATH")));

			apkList.add(apk);
		}

		cursor.close();
		return apkList;
	}

	/**
	 * Returns NAME only when the first matching row has ARCHIVES_STATE above zero. A count of 0, a
	 * missing row or a null cursor all give null.
	 */
	public static String getArchivedName(Context context, String pkgName) {
		Cursor cursor = null;
		try {
			cursor = SafeContentResolver.query(context,
					context.getContentResolver(), AppTable.CONTENT_URI,
					new String[] { "ARCHIVES_STATE",
							"NAME" },
					"PACKAGE_NAME=?",
					new String[] { pkgName }, null);
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor
						.getInt(cursor
								.getColumnIndex("ARCHIVES_STATE")) > 0) {
					return cursor.getString(cursor
							.getColumnIndex("NAME"));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

}
