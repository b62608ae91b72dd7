/*
 * Defines the storage_box table of account and gift records for packages.
 */
package cn.com.valrerix.gamemaster.db.schema;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StorageBoxTable extends BaseTable {

	public static final String TABLE_NAME = "storage_box";

	public static final Uri CONTENT_URI = Uri.parse("content://cn.com.valrerix.gamemaster.database/" + TABLE_NAME);

	/**
	 * Insertion-ordered, so columns are created in the order they are put below.
	 */
	private static final HashMap<String, String> COLUMNS = new LinkedHashMap<String, String>();

	@Override
	public final String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected final Map<String, String> getColumns() {
		
		COLUMNS.put("ACCOUNT_ID", INTEGER);
		COLUMNS.put("ACCOUNT", VARCHAR_NOT_NULL);
		COLUMNS.put("PWD", VARCHAR);
        COLUMNS.put("CHANNEL_ID", INTEGER_NOT_NULL);
        COLUMNS.put("PACKAGE_NAME", VARCHAR_NOT_NULL);        
		COLUMNS.put("ICON", "varchar(300) not null");		
		COLUMNS.put("GIFT_NAME", VARCHAR);
		COLUMNS.put("GIFT_DESC", TEXT);
		// GIFT_ID is the primary key, but declared as "long primary key" rather than "integer
		// primary key" it does not alias the rowid, so the URI returned by DBProvider.insert
		// carries the rowid, not the gift id.
		COLUMNS.put("GIFT_ID", "long primary key");
		COLUMNS.put("CREATED_DATE", VARCHAR);
		COLUMNS.put("EXPIRED_DATE", VARCHAR_NOT_NULL_100);
		COLUMNS.put("IS_DELETE", INTEGER_NOT_NULL);
		
		return COLUMNS;
	}
}
