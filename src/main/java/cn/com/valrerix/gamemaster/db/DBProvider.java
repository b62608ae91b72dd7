/*
 * Exposes the app's SQLite tables through one content provider: each request URI is matched to a
 * table name, and the matching code picks the table for query, insert, update or delete on the
 * database opened by DatabaseHelper. onCreate must run before any other call, because it creates
 * the helper that every method reads from. Writes announce a change on the content resolver, and
 * query cursors watch their request URI, so open cursors learn of later writes made through the
 * provider.
 */
package cn.com.valrerix.gamemaster.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import cn.com.valrerix.gamemaster.db.schema.AppTable;
import cn.com.valrerix.gamemaster.db.schema.ApkManagerTable;
import cn.com.valrerix.gamemaster.db.schema.ArchiveTable;
import cn.com.valrerix.gamemaster.db.schema.AttributeTable;
import cn.com.valrerix.gamemaster.db.schema.FfHistoryTable;
import cn.com.valrerix.gamemaster.db.schema.RecommendGamesTable;
import cn.com.valrerix.gamemaster.db.schema.StorageBoxTable;

/**
 * Content provider serving every table of the app database under the authority
 * "cn.com.valrerix.gamemaster.database"; each table is reached by its name as the URI path.
 */
public class DBProvider extends ContentProvider {

	/**
	 * Maps "authority/table" paths to the codes used by every switch below. Only bare table paths
	 * are registered, so a URI with an extra segment, such as .../archive/5, gives NO_MATCH and
	 * each method throws IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher;

	/**
	 * Null until onCreate; every data method dereferences it.
	 */
	private DatabaseHelper dbHelper = null;

	static {

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("cn.com.valrerix.gamemaster.database",
				ApkManagerTable.TABLE_NAME, 1);
		uriMatcher.addURI("cn.com.valrerix.gamemaster.database",
				ArchiveTable.TABLE_NAME, 2);
		uriMatcher.addURI("cn.com.valrerix.gamemaster.database",
				AttributeTable.TABLE_NAME, 4);
		uriMatcher.addURI("cn.com.valrerix.gamemaster.database",
				RecommendGamesTable.TABLE_NAME, 5);
		uriMatcher.addURI("cn.com.valrerix.gamemaster.database",
				StorageBoxTable.TABLE_NAME, 6);
		uriMatcher.addURI("cn.com.valrerix.gamemaster.database",
				AppTable.TABLE_NAME, 7);
		uriMatcher.addURI("cn.com.valrerix.gamemaster.database",
				FfHistoryTable.TABLE_NAME, 8);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int result;
		// A null where removes all rows of the matched table.
		switch (uriMatcher.match(uri)) {
		case 1:
			result = db.delete(ApkManagerTable.TABLE_NAME, where, whereArgs);
			break;
		case 2:
			result = db.delete(ArchiveTable.TABLE_NAME, where, whereArgs);
			break;
		case 4:
			result = db.delete(AttributeTable.TABLE_NAME, where, whereArgs);
			break;
		case 5:
			result = db.delete(RecommendGamesTable.TABLE_NAME, where, whereArgs);
			break;
		case 6:
			result = db.delete(StorageBoxTable.TABLE_NAME, where, whereArgs);
			break;
		case 7:
			result = db.delete(AppTable.TABLE_NAME, where, whereArgs);
			break;
		case 8:
			result = db.delete(FfHistoryTable.TABLE_NAME, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies even when no row was deleted, so cursors registered on this URI are told to
		// reload after every delete call.
		getContext().getContentResolver().notifyChange(uri, null);
		return result;

	}

	@Override
	public String getType(Uri uri) {

		// Every matched table reports the same directory MIME type. There is no single-row type
		// because no row URIs are matched.
		switch (uriMatcher.match(uri)) {
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			return "vnd.android.cursor.dir/vnd.cn.com.opda.gamemaster.recentfriend";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {

		// Works on a copy so the caller's ContentValues is left untouched, and a null argument
		// becomes an empty set.
		ContentValues values;
		if (contentValues != null) {
			values = new ContentValues(contentValues);
		} else {
			values = new ContentValues();
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri resultUri;
		long rowId;
		switch (uriMatcher.match(uri)) {
		case 1:
			rowId = db.insert(ApkManagerTable.TABLE_NAME, null, values);
			resultUri = ApkManagerTable.CONTENT_URI;
			break;
		case 2:
			rowId = db.insert(ArchiveTable.TABLE_NAME, null, values);
			resultUri = ArchiveTable.CONTENT_URI;
			break;
		case 4:
			rowId = db.insert(AttributeTable.TABLE_NAME, null, values);
			resultUri = AttributeTable.CONTENT_URI;
			break;
		case 5:
			rowId = db.insert(RecommendGamesTable.TABLE_NAME, null, values);
			resultUri = RecommendGamesTable.CONTENT_URI;
			break;
		case 6:
			rowId = db.insert(StorageBoxTable.TABLE_NAME, null, values);
			resultUri = StorageBoxTable.CONTENT_URI;
			break;
		case 7:
			rowId = db.insert(AppTable.TABLE_NAME, null, values);
			resultUri = AppTable.CONTENT_URI;
			break;	
		case 8:
			rowId = db.insert(FfHistoryTable.TABLE_NAME, null, values);
			resultUri = FfHistoryTable.CONTENT_URI;
			break;	
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (rowId > 0) {
			resultUri = ContentUris.withAppendedId(resultUri, rowId);
			getContext().getContentResolver().notifyChange(resultUri, null);

			return resultUri;
		}
		return null;

	}

	@Override
	public boolean onCreate() {

		// Opening the database here runs DatabaseHelper's onCreate or onUpgrade when the provider
		// starts, rather than on the first request.
		dbHelper = new DatabaseHelper(getContext());
		SQLiteDatabase sqliteDb = dbHelper.getReadableDatabase();
		if(sqliteDb != null){
			
			return true;
		}else {
			
			return false;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// Only the table is chosen from the URI; projection, selection and sort order come from
		// the caller, with no grouping or having clause.
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		
		switch (uriMatcher.match(uri)) {
		case 1:
			sqlBuilder.setTables(ApkManagerTable.TABLE_NAME);
			break;
		case 2:
			sqlBuilder.setTables(ArchiveTable.TABLE_NAME);
			break;
		case 4:
			sqlBuilder.setTables(AttributeTable.TABLE_NAME);
			break;
		case 5:
			sqlBuilder.setTables(RecommendGamesTable.TABLE_NAME);
			break;
		case 6:
			sqlBuilder.setTables(StorageBoxTable.TABLE_NAME);
			break;
		case 7:
			sqlBuilder.setTables(AppTable.TABLE_NAME);
			break;			
		case 8:
			sqlBuilder.setTables(FfHistoryTable.TABLE_NAME);
			break;			
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor resultCursor = sqlBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Lets the returned cursor be told of changes announced on the request URI.
		resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
		return resultCursor;

	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String where,
			String[] whereArgs) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int result;
		// SQLiteDatabase.update rejects null or empty values with IllegalArgumentException, the
		// same exception type an unknown URI produces.
		switch (uriMatcher.match(uri)) {
		case 1:
			result = db.update(ApkManagerTable.TABLE_NAME, contentValues, where,
					whereArgs);
			break;
		case 2:
			result = db.update(ArchiveTable.TABLE_NAME, contentValues, where,
					whereArgs);
			break;
		case 4:
			result = db.update(AttributeTable.TABLE_NAME, contentValues, where,
					whereArgs);
			break;
		case 5:
			result = db.update(RecommendGamesTable.TABLE_NAME, contentValues, where,
					whereArgs);
			break;
		case 6:
			result = db.update(StorageBoxTable.TABLE_NAME, contentValues, where,
					whereArgs);
			break;
		case 7:
			result = db.update(AppTable.TABLE_NAME, contentValues, where,
					whereArgs);
			break;			
		case 8:
			result = db.update(FfHistoryTable.TABLE_NAME, contentValues, where,
					whereArgs);
			break;			
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// As in delete, the change is announced whether or not any row matched.
		getContext().getContentResolver().notifyChange(uri, null);
		return result;

	}
}
