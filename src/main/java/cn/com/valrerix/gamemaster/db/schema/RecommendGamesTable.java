/*
 * Defines the recommendgames_table table: an auto-increment _id plus the package name, name and
 * icon URL of each recommended game.
 */
package cn.com.valrerix.gamemaster.db.schema;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RecommendGamesTable extends BaseTable {

	public static final String TABLE_NAME = "recommendgames_table";

	public static final Uri CONTENT_URI = Uri.parse("content://cn.com.valrerix.gamemaster.database/" + TABLE_NAME);

    /**
     * A HashMap, so CREATE TABLE lists the four columns in hash order rather than put order.
     */
    public static final Map<String, String> COLUMNS = new HashMap<String, String>();

	@Override
	public final String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected final Map<String, String> getColumns() {
		COLUMNS.put(_ID, INTEGER_PRIMARY_KEY_AUTO_INCREMENT_NOT_NULL);

		COLUMNS.put("rec_game_packagename", TEXT);

		COLUMNS.put("rec_game_name", TEXT);

		COLUMNS.put("rec_game_icon_url", TEXT);

		return COLUMNS;
	}

}
