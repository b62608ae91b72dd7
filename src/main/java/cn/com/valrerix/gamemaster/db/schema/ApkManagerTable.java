/*
 * Defines the apk_manager table: its name, its provider URI, its column definitions and the ALTER
 * statement that adds APP_TYPE to databases created before that column existed.
 */
package cn.com.valrerix.gamemaster.db.schema;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ApkManagerTable extends BaseTable{

	public static final String TABLE_NAME = "apk_manager";

	public static final Uri CONTENT_URI = Uri.parse("content://cn.com.valrerix.gamemaster.database/" + TABLE_NAME);

    /**
     * A plain HashMap, so the CREATE TABLE column order follows hash iteration, not the order of
     * the put calls; repeated getColumns calls overwrite the same ten keys.
     */
    public static final Map<String, String> COLUMNS = new HashMap<String, String>();

	@Override
	public final String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected final Map<String, String> getColumns() {
		COLUMNS.put(_ID, INTEGER_PRIMARY_KEY_AUTO_INCREMENT_NOT_NULL);

        COLUMNS.put("PATH", TEXT);

		COLUMNS.put("NAME", TEXT);

		COLUMNS.put("PACKAGE_NAME", TEXT);

		COLUMNS.put("FILE_SIZE", TEXT);

        COLUMNS.put("VERSION_NAME", TEXT);

        COLUMNS.put("FIRST_SPELL", TEXT);

        COLUMNS.put("CREATED_DATE", TEXT);

		COLUMNS.put("INSTALLED_VERSION_NAME", TEXT);
        
        /**
         * APK类型
         */
        COLUMNS.put("APP_TYPE", INTEGER);

		return COLUMNS;
	}
	
	public static final String getUpgradeSql() {
		
		StringBuilder sql = new StringBuilder();
		final String _APP_TYPE = "APP_TYPE";
		// Yields "ALTER TABLE apk_manager ADD APP_TYPE integer".
		sql.append("ALTER TABLE " + TABLE_NAME + " ADD " + _APP_TYPE
				+ " " + INTEGER);
		
		return sql.toString();
		
	}

}
