/*
 * Stores GameNews records in the attribute table, split by an ATTRIBUTE_TYPE of 1, 2 or 3 and
 * grouped by the string passed as title, which is matched against PACKAGE_NAME. The sync methods
 * are the write path: each looks up a row by ATTRIBUTE_ID and inserts it with its type when none
 * exists. When a row exists, its fields are rewritten only if LAST_MODIFIED differs from the
 * GameNews date. The getters map columns back onto the same GameNews setters that insertAttribute
 * and updateAttribute read from, for example TITLE to setUrl and CONTENT_HTML to setAuthor.
 */
package cn.com.valrerix.gamemaster.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.AttributeTable;
import cn.com.valrerix.gamemaster.modul.GameNews;

import java.util.ArrayList;
import java.util.List;

public final class AttributeDao {

	/**
	 * Fetches the first type-1 row where PACKAGE_NAME equals title and ATTRIBUTE_ID equals
	 * packageName as a decimal string. Returns null when the cursor is null or no row matches.
	 */
	public static final GameNews getTypeOneAttribute(Context context,
			String title, long packageName) {
		GameNews game = null;
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), AttributeTable.CONTENT_URI,
				new String[] { "TITLE",
						"LAST_MODIFIED",
						"DATA_FROM",
						"CONTENT_HTML" },
				"PACKAGE_NAME=? and ATTRIBUTE_TYPE=? and ATTRIBUTE_ID=?",
				new String[] { title, String.valueOf(1),
						String.valueOf(packageName) }, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					game = new GameNews();
					String url = cursor.getString(cursor
							.getColumnIndex("TITLE"));
					String updateTime = cursor.getString(cursor
							.getColumnIndex("LAST_MODIFIED"));
					String game_from = cursor.getString(cursor
							.getColumnIndex("DATA_FROM"));
					String updateDesc = cursor.getString(cursor
							.getColumnIndex("CONTENT_HTML"));
					game.setUrl(url);
					game.setDate(updateTime);
					game.setTag(game_from);
					// CONTENT_HTML goes into the author field, mirroring insertAttribute, which
					// stores getAuthor there.
					game.setAuthor(updateDesc);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return game;
	}

	/**
	 * Same lookup as getTypeOneAttribute, but for ATTRIBUTE_TYPE 2.
	 */
	public static final GameNews getTypeTwoAttribute(Context context,
			String title, long packageName) {
		GameNews game = null;
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), AttributeTable.CONTENT_URI,
				new String[] { "TITLE",
						"LAST_MODIFIED",
						"DATA_FROM",
						"CONTENT_HTML" },
				"PACKAGE_NAME=? and ATTRIBUTE_TYPE=? and ATTRIBUTE_ID=?",
				new String[] { title, String.valueOf(2),
						String.valueOf(packageName) }, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					game = new GameNews();
					String url = cursor.getString(cursor
							.getColumnIndex("TITLE"));
					String updateTime = cursor.getString(cursor
							.getColumnIndex("LAST_MODIFIED"));
					String game_from = cursor.getString(cursor
							.getColumnIndex("DATA_FROM"));
					String updateDesc = cursor.getString(cursor
							.getColumnIndex("CONTENT_HTML"));
					game.setUrl(url);
					game.setDate(updateTime);
					game.setTag(game_from);
					game.setAuthor(updateDesc);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return game;
	}

	/**
	 * Chooses between insert and update by ATTRIBUTE_ID alone, not by type or title. An existing
	 * row with the same id under another type is therefore updated, and no new type-1 row is
	 * added.
	 */
	public static final void syncTypeOneAttribute(Context context, GameNews game) {
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), AttributeTable.CONTENT_URI,
				new String[] { "LAST_MODIFIED" }, "ATTRIBUTE_ID=?",
				new String[] { String.valueOf(game.getId()) }, null);
		if (cursor != null) {
			try {
				if (cursor.getCount() == 0) {
					insertAttribute(context, game, 1);
				} else {
					// If the stored value equals game.getDate() ignoring case, nothing is written;
					// a null stored value or any difference triggers the update. The "0" fallback
					// applies only if moveToFirst fails despite a nonzero count.
					String updateTime = cursor.moveToFirst() ? cursor
							.getString(cursor
									.getColumnIndex("LAST_MODIFIED"))
							: "0";
					if (updateTime == null
							|| !updateTime.equalsIgnoreCase(game.getDate())) {
						// The where clause is ATTRIBUTE_ID alone, so every row carrying this id is
						// rewritten.
						updateAttribute(context, game, "ATTRIBUTE_ID=?",
								new String[] { String.valueOf(game.getId()) });
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Same steps as syncTypeOneAttribute, except that a new row gets type 2.
	 */
	public static final void syncTypeTwoAttribute(Context context, GameNews game) {
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), AttributeTable.CONTENT_URI,
				new String[] { "LAST_MODIFIED" }, "ATTRIBUTE_ID=?",
				new String[] { String.valueOf(game.getId()) }, null);
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				insertAttribute(context, game, 2);
			} else {
				String updateTime = cursor.moveToFirst() ? cursor
						.getString(cursor
								.getColumnIndex("LAST_MODIFIED"))
						: "0";
				if (updateTime == null
						|| !updateTime.equalsIgnoreCase(game.getDate())) {
					updateAttribute(context, game, "ATTRIBUTE_ID=?",
							new String[] { String.valueOf(game.getId()) });
				}
			}
			cursor.close();
		}
	}

	/**
	 * Same steps as syncTypeOneAttribute, except that a new row gets type 3.
	 */
	public static final void syncTypeThreeAttribute(Context context,
			GameNews game) {
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), AttributeTable.CONTENT_URI,
				new String[] { "LAST_MODIFIED" }, "ATTRIBUTE_ID=?",
				new String[] { String.valueOf(game.getId()) }, null);
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				insertAttribute(context, game, 3);
			} else {
				String updateTime = cursor.moveToFirst() ? cursor
						.getString(cursor
								.getColumnIndex("LAST_MODIFIED"))
						: "0";
				if (updateTime == null
						|| !updateTime.equalsIgnoreCase(game.getDate())) {
					updateAttribute(context, game, "ATTRIBUTE_ID=?",
							new String[] { String.valueOf(game.getId()) });
				}
			}
			cursor.close();
		}
	}

	/**
	 * Rewrites only CONTENT_HTML, on the type-2 row matched by game.getTitle() and game.getId().
	 * LAST_MODIFIED stays as it was, so a later sync still compares against the old date.
	 */
	public static final int updateAttributeContent(Context context,
			GameNews game) {
		String[] selectionArgs = new String[] { game.getTitle(),
				String.valueOf(2), String.valueOf(game.getId()) };
		ContentValues news = new ContentValues();
		news.put("CONTENT_HTML", game.getAuthor());
		return SafeContentResolver.update(context,
				context.getContentResolver(), AttributeTable.CONTENT_URI, news,
				"PACKAGE_NAME=? and ATTRIBUTE_TYPE=? and ATTRIBUTE_ID=?",
				selectionArgs);
	}

	/**
	 * Fills only TITLE and ATTRIBUTE_ID on each GameNews. Returns null, not an empty list, when
	 * the cursor is null or has no rows.
	 */
	public static final List<GameNews> getTypeOneAttributes(Context context,
			String title) {
		List<GameNews> games = null;
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), AttributeTable.CONTENT_URI,
				new String[] { "TITLE",
						"ATTRIBUTE_ID" },
				"PACKAGE_NAME=? and ATTRIBUTE_TYPE=?",
				new String[] { title, String.valueOf(1) },
				null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					games = new ArrayList<GameNews>();
					do {
						GameNews game = new GameNews();
						String url = cursor.getString(cursor
								.getColumnIndex("TITLE"));
						long packageName = cursor.getLong(cursor
								.getColumnIndex("ATTRIBUTE_ID"));
						game.setUrl(url);
						game.setId(packageName);
						games.add(game);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return games;
	}

	/**
	 * Type 2 and 3 lists read every column through queryAttributes.
	 */
	public static final List<GameNews> getTypeTwoAttributes(Context context,
			String title) {
		return queryAttributes(context, title, 2);
	}

	public static final List<GameNews> getTypeThreeAttributes(Context context,
			String title) {
		return queryAttributes(context, title, 3);
	}

	/**
	 * The null projection returns all columns, so CONTENT_STRING is available here. The list is
	 * created only once a first row exists, so the result is null when there are no rows or no
	 * cursor. Each row becomes one GameNews, in cursor order.
	 */
	private static final List<GameNews> queryAttributes(Context context,
			String title, int type) {
		List<GameNews> games = null;
		Cursor cursor = SafeContentResolver.query(context,
				context.getContentResolver(), AttributeTable.CONTENT_URI, null,
				"PACKAGE_NAME=? and ATTRIBUTE_TYPE=?",
				new String[] { title, String.valueOf(type) }, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					games = new ArrayList<GameNews>();
					do {
						GameNews game = new GameNews();
						String url = cursor.getString(cursor
								.getColumnIndex("TITLE"));
						String updateTime = cursor.getString(cursor
								.getColumnIndex("LAST_MODIFIED"));
						String updateDesc = cursor
								.getString(cursor
										.getColumnIndex("CONTENT_STRING"));
						String bodyHtml = cursor.getString(cursor
								.getColumnIndex("CONTENT_HTML"));
						String game_from = cursor.getString(cursor
								.getColumnIndex("DATA_FROM"));
						long packageName = cursor.getLong(cursor
								.getColumnIndex("ATTRIBUTE_ID"));
						game.setUrl(url);
						game.setDate(updateTime);
						game.setSummary(updateDesc);
						game.setAuthor(bodyHtml);
						game.setTag(game_from);
						game.setId(packageName);
						games.add(game);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return games;
	}

	/**
	 * Writes a full row, including the type, which updateAttribute never changes. getTitle goes
	 * into PACKAGE_NAME, which is the value the list queries filter on.
	 */
	private static final Uri insertAttribute(Context context, GameNews game,
			int type) {
		ContentValues attribute = new ContentValues();
		attribute.put("ATTRIBUTE_TYPE", type);
		attribute.put("ATTRIBUTE_ID", game.getId());
		attribute.put("PACKAGE_NAME", game.getTitle());
		attribute.put("TITLE", game.getUrl());
		attribute.put("CONTENT_STRING", game.getSummary());
		attribute.put("CONTENT_HTML", game.getAuthor());
		attribute.put("LAST_MODIFIED", game.getDate());
		attribute.put("DATA_FROM", game.getTag());
		return SafeContentResolver.insert(context,
				context.getContentResolver(), AttributeTable.CONTENT_URI,
				attribute);
	}

	/**
	 * Rewrites the five content columns on rows matched by where. ATTRIBUTE_TYPE, ATTRIBUTE_ID and
	 * PACKAGE_NAME keep their inserted values.
	 */
	private static final int updateAttribute(Context context, GameNews game,
			String where, String[] selectionArgs) {
		ContentValues attribute = new ContentValues();
		attribute.put("TITLE", game.getUrl());
		attribute.put("CONTENT_STRING", game.getSummary());
		attribute.put("CONTENT_HTML", game.getAuthor());
		attribute.put("LAST_MODIFIED", game.getDate());
		attribute.put("DATA_FROM", game.getTag());
		return SafeContentResolver.update(context,
				context.getContentResolver(), AttributeTable.CONTENT_URI,
				attribute, where, selectionArgs);
	}

}
