/*
 * Defines the attribute table: an auto-increment _id plus text fields for each attribute entry
 * tied to a package.
 */
package cn.com.valrerix.gamemaster.db.schema;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class AttributeTable extends BaseTable {

	public static final String TABLE_NAME = "attribute";

    public static final Uri CONTENT_URI = Uri.parse("content://cn.com.valrerix.gamemaster.database/" + TABLE_NAME);

    /**
     * A HashMap, so the column order in CREATE TABLE is not the put order.
     */
    public static final Map<String, String> COLUMNS = new HashMap<String, String>();
	@Override
	public final String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected final Map<String, String> getColumns() {
		COLUMNS.put(_ID, INTEGER_PRIMARY_KEY_AUTO_INCREMENT_NOT_NULL);

		// ATTRIBUTE_TYPE and PACKAGE_NAME are the only columns besides _id declared not null, so
		// inserts lacking either are rejected.
		COLUMNS.put("ATTRIBUTE_TYPE", INTERGER_NOT_NULL);

		COLUMNS.put("ATTRIBUTE_ID", TEXT);

		COLUMNS.put("PACKAGE_NAME", TEXT_NOT_NULL);

		COLUMNS.put("TITLE", TEXT);

		COLUMNS.put("CONTENT_STRING", TEXT);

		COLUMNS.put("LAST_MODIFIED", TEXT);

		COLUMNS.put("CONTENT_HTML", TEXT);

		COLUMNS.put("DATA_FROM", TEXT);

		return COLUMNS;
	}

}
