/*
 * Defines the archive table, whose rows are identified by file PATH and carry package, version and
 * archive details.
 */
package cn.com.valrerix.gamemaster.db.schema;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ArchiveTable extends BaseTable{

	public static final String TABLE_NAME = "archive";

	public static final Uri CONTENT_URI = Uri.parse("content://cn.com.valrerix.gamemaster.database/" + TABLE_NAME);
		
	/**
	 * Insertion-ordered, so PATH, the non-null primary key, comes first in the generated CREATE
	 * TABLE.
	 */
	private static final HashMap<String, String> COLUMNS = new LinkedHashMap<String, String>();
	
	@Override
	public final String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected final Map<String, String> getColumns() {
		
		// Because PATH is a text key and does not alias the rowid, the URI returned by
		// DBProvider.insert carries the implicit rowid.
		COLUMNS.put("PATH", VARCHAR_PRIMARY_KEY_NOT_NULL);
		COLUMNS.put("PACKAGE_NAME", VARCHAR);
		COLUMNS.put("NAME", VARCHAR);
		COLUMNS.put("FILE_SIZE", Long);
		COLUMNS.put("VERSION_CODE", INTEGER);
		COLUMNS.put("VERSION_NAME", VARCHAR);
		COLUMNS.put("CREATED_DATE", Long);
			
		COLUMNS.put("ARCHIVE_ID", Long);
	    COLUMNS.put("ARCHIVE_DESCRIPTION", TEXT);
	    COLUMNS.put("ARCHIVE_TYPE", INTEGER);
	    
		return COLUMNS;
	}
	


}
