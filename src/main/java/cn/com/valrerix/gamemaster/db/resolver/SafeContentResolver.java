/*
 * Wraps the four ContentResolver calls so that an SQLiteException whose message is exactly "unable
 * to open database file" is shown as a short toast instead of propagating. Any other
 * SQLiteException is rethrown unchanged. When the error is swallowed, each wrapper returns its
 * starting value instead: a null Cursor, -1 for update and delete, or a null Uri. Only insert is
 * synchronized on the class, so concurrent inserts made through this class run one at a time.
 */
package cn.com.valrerix.gamemaster.db.resolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.widget.Toast;

public final class SafeContentResolver {
	/**
	 * Looks up the system string resource "low_memory" in the "android" package. getIdentifier
	 * returns 0 when that resource does not exist, and in that case the toast shows the raw
	 * exception message instead.
	 */
	private static void handleError(Context context, SQLiteException exception) {
		if(exception.getMessage().equals("unable to open database file")) {
			int lowMemoryId = Resources.getSystem().getIdentifier("low_memory", "string", "android");
			Toast.makeText(context, lowMemoryId != 0 ? Resources.getSystem().getText(lowMemoryId) : exception.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		} else {
			throw exception;
		}
	}

	public static Cursor query(Context context, ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch(SQLiteException exception) {
			handleError(context, exception);
		}
		return cursor;
	}

	public static int update(Context context, ContentResolver resolver, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// -1 is kept when the database could not be opened, so callers can tell that case apart
		// from a real count of 0 affected rows.
		int result = -1;
		try {
			result = resolver.update(uri, values, selection, selectionArgs);
		} catch(SQLiteException exception) {
			handleError(context, exception);
		}
		return result;
	}
	
	public static int delete(Context context, ContentResolver resolver, Uri uri, String selection, String[] selectionArgs) {
		int result = -1;
		try {
			result = resolver.delete(uri, selection, selectionArgs);
		} catch(SQLiteException exception) {
			handleError(context, exception);
		}
		return result;
	}
	
	public static synchronized Uri insert(Context context, ContentResolver resolver, Uri uri, ContentValues values) {
		Uri result = null;
		try {
			result = resolver.insert(uri, values);
		} catch(SQLiteException exception) {
			handleError(context, exception);
		}
		return result;
	}
}
