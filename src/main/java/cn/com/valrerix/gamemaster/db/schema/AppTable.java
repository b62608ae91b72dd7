/*
 * Defines the app table, keyed by package name, which also receives the game attribute rows copied
 * during the version 1 upgrade.
 */
package cn.com.valrerix.gamemaster.db.schema;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppTable extends BaseTable {

	public static final String TABLE_NAME = "app";

	public static final Uri CONTENT_URI = Uri
			.parse("content://cn.com.valrerix.gamemaster.database/" + TABLE_NAME);

	/**
	 * A LinkedHashMap, so columns appear in CREATE TABLE in the order they are put, with
	 * PACKAGE_NAME first; repeated calls overwrite the same keys.
	 */
	private static final HashMap<String, String> COLUMNS = new LinkedHashMap<String, String>();

	@Override
	public final String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected final Map<String, String> getColumns() {

		COLUMNS.put("PACKAGE_NAME",
				VARCHAR_PRIMARY_KEY);
		COLUMNS.put("NAME", VARCHAR);
		COLUMNS.put("FILE_SIZE", Long);
		COLUMNS.put("VERSION_CODE", INTEGER);
		COLUMNS.put("VERSION_NAME", VARCHAR);
		COLUMNS.put("CREATED_DATE", Long);
		COLUMNS.put("FIRST_SPELL", CHAR);
		COLUMNS.put("IS_BIND_FILES", INTEGER);
		// 游戏强信息(旧)
		COLUMNS.put("STRATEGY_STATE", INTEGER);
		// These five columns are filled by DatabaseHelper's migration from localgame_attribute.
		COLUMNS.put("EVALUATING_STATE", INTEGER);
		COLUMNS.put("ARCHIVES_STATE", INTEGER);
		COLUMNS.put("REGION_STATE", INTEGER);
		COLUMNS.put("SHOW_ITEM", INTEGER);

		COLUMNS.put("APP_TYPE", INTEGER);
		
		COLUMNS.put("INSTALL_PATH", VARCHAR300);
		COLUMNS.put("INSTALL_LOCATION", VARCHAR10);

		return COLUMNS;
	}

}
