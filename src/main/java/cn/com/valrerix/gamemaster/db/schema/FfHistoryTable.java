/*
 * Defines the ff_history table of paths, names, sizes, times and batches, keyed by PATH.
 */
package cn.com.valrerix.gamemaster.db.schema;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FfHistoryTable extends BaseTable {
	
	public static final String TABLE_NAME = "ff_history";

	public static final Uri CONTENT_URI = Uri.parse("content://cn.com.valrerix.gamemaster.database/" + TABLE_NAME);
	
	/**
	 * Insertion-ordered, so PATH leads the CREATE TABLE column list.
	 */
	private static final HashMap<String, String> COLUMNS = new LinkedHashMap<String, String>();

	@Override
	public final String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected final Map<String, String> getColumns() {
		// Clearing first makes the map hold exactly these five columns on every call.
		COLUMNS.clear();
		COLUMNS.put("PATH", VARCHAR_PRIMARY_KEY);
		COLUMNS.put("NAME", VARCHAR);
		COLUMNS.put("SIZE", Long);
		COLUMNS.put("TIME", INTEGER);
		COLUMNS.put("BATCH", VARCHAR);
		return COLUMNS;
	}
}
