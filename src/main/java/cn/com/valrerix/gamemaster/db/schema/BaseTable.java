/*
 * Base for every table definition. Subclasses supply a name and a column-to-type map, and
 * getCreateTableSql turns them into one CREATE TABLE IF NOT EXISTS statement. TABLE_CLASS_NAMES
 * lists the classes that DatabaseHelper instantiates, in creation order, through getTableClasses.
 */
package cn.com.valrerix.gamemaster.db.schema;

import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * BaseColumns contributes the _ID column name used by the tables with an auto-increment key.
 */
public abstract class BaseTable implements BaseColumns {

	protected static final String INTEGER_PRIMARY_KEY_AUTO_INCREMENT_NOT_NULL = "integer primary key autoincrement  not null";

	protected static final String VARCHAR_PRIMARY_KEY = "varchar(100) primary key";
	
	protected static final String VARCHAR_PRIMARY_KEY_NOT_NULL = "varchar(300) primary key not null";	

	protected static final String VARCHAR_NOT_NULL = "varchar(100) not null";

	protected static final String TEXT = "text";
	
	protected static final String TEXT_NOT_NULL = "text not null";

	protected static final String INTEGER = "integer";

	protected static final String INTERGER_NOT_NULL = "interger not null";

	protected static final String INTEGER_NOT_NULL = "integer not null";

    /**
     * SQLite gives a declared type of "Long" NUMERIC affinity, as the name contains none of INT,
     * CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB.
     */
    protected static final String Long = "Long";

    protected static final String CHAR = "char(1)";
    
    protected static final String VARCHAR = "varchar(100)";
    
    protected static final String VARCHAR300 = "varchar(300)";
    
    protected static final String VARCHAR_NOT_NULL_100 = "varchar(100) not null";
    
    protected static final String VARCHAR10 = "varchar(10)";

	public abstract String getTableName();

	protected abstract Map<String, String> getColumns();

	public final String getCreateTableSql() {
		final String tableName = getTableName();

		final Map<String, String> columns = getColumns();

		Set<String> keys = columns.keySet();

		final String[] columnNames = keys.toArray(new String[0]);

		final StringBuilder builder = new StringBuilder();
		// For FfHistoryTable this builds "CREATE TABLE IF NOT EXISTS ff_history( PATH varchar(100)
		// primary key,NAME varchar(100),SIZE Long,TIME integer,BATCH varchar(100))", with a comma
		// after every column but the last. An empty map yields "( )", which SQLite rejects.
		builder.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append("( ");

		for (int i = 0, size = columnNames.length; i < size; i++) {
			String field = columnNames[i];
			String type = columns.get(field);
			builder.append(field).append(" ");
			builder.append(type);
			if (i < size - 1) {
				builder.append(",");
			}
		}
		builder.append(")");
		return builder.toString();
	}

	/**
	 * A new table must be added here to be created; DBProvider separately registers each table it
	 * serves.
	 */
	public static final String[] TABLE_CLASS_NAMES = {
			ApkManagerTable.class.getName(), ArchiveTable.class.getName(),
		    AttributeTable.class.getName(),RecommendGamesTable.class.getName(),StorageBoxTable.class.getName(),
			AppTable.class.getName(),FfHistoryTable.class.getName()
			};

	@SuppressWarnings("unchecked")
	public static final Class<BaseTable>[] getTableClasses() {
		ArrayList<Class<BaseTable>> tableClasses = new ArrayList<Class<BaseTable>>();
		for (int i = 0; i < TABLE_CLASS_NAMES.length; i++) {
			String clzzName = TABLE_CLASS_NAMES[i];
			try {
				// A name that fails to load is printed and dropped, so the returned array can be
				// shorter than TABLE_CLASS_NAMES.
				tableClasses.add((Class<BaseTable>) Class.forName(clzzName));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return tableClasses.toArray(new Class[0]);
	}
}
