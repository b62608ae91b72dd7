package cn.com.valrerix.gamemaster.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.gamemaster.model.AppInfo;
import cn.com.valrerix.gamemaster.model.CollectItem;
import cn.com.valrerix.gamemaster.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The favourites and the game folders found by the cleaner, in a database in the app's folder on
 * the SD card. Without a mounted SD card there is no database: getAll gives null, the rest nothing.
 */
public final class CollectDao {

	private SQLiteDatabase db;

	public CollectDao() {
		if (StorageUtil.isExternalStorageMounted()) {
			new File(AppConstants.ROOT_DIR).mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(AppConstants.ROOT_DIR + File.separator + "collect.db", null);
			db.execSQL("CREATE TABLE IF NOT EXISTS collect (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid TEXT, title TEXT, path TEXT, type TEXT, url TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS clean (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, size INTEGER, path TEXT UNIQUE)");
		}
	}

	public final void add(CollectItem item) {
		if (db == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("gid", item.getGid());
		values.put("title", item.getTitle());
		values.put("path", item.getPath());
		values.put("type", item.getType());
		values.put("url", item.getUrl());
		db.insert("collect", null, values);
	}

	public final List getAll() {
		if (db == null) {
			return null;
		}
		ArrayList<CollectItem> items = new ArrayList<CollectItem>();
		Cursor cursor = db.query("collect", new String[] { "gid", "title", "path", "type", "url" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			CollectItem item = new CollectItem();
			item.setGid(cursor.getString(0));
			item.setTitle(cursor.getString(1));
			item.setPath(cursor.getString(2));
			item.setType(cursor.getString(3));
			item.setUrl(cursor.getString(4));
			items.add(item);
		}
		cursor.close();
		return items;
	}

	public final boolean isCollected(String title) {
		if (db == null) {
			return false;
		}
		Cursor cursor = db.query("collect", new String[] { "_id" }, "title=?", new String[] { title }, null, null, null);
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}

	public final void delete(String title) {
		if (db != null) {
			db.delete("collect", "title=?", new String[] { title });
		}
	}

	/**
	 * A folder is kept once, by its path.
	 */
	public final void addCleanItem(AppInfo info) {
		if (db == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("name", info.getName());
		values.put("size", info.getSize());
		values.put("path", info.getPath());
		db.replace("clean", null, values);
	}

	/**
	 * The stored folders that still exist; rows of folders gone since are dropped.
	 */
	public final List getCleanItems() {
		ArrayList<AppInfo> items = new ArrayList<AppInfo>();
		if (db == null) {
			return items;
		}
		Cursor cursor = db.query("clean", new String[] { "name", "size", "path" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			String path = cursor.getString(2);
			if (new File(path).exists()) {
				items.add(new AppInfo(cursor.getString(0), "", cursor.getLong(1), path));
			} else {
				db.delete("clean", "path=?", new String[] { path });
			}
		}
		cursor.close();
		return items;
	}

	public final void close() {
		if (db != null) {
			db.close();
		}
	}
}
