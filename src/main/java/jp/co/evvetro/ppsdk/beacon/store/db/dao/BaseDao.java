/*
 * Base for the table DAOs: it holds a non-null database handle and table name, builds an
 * unterminated SELECT * for that table, and runs raw SQL through rawQuery, which every subclass
 * query uses.
 */
package jp.co.evvetro.ppsdk.beacon.store.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {

	public final String tableName;

	public final SQLiteDatabase database;

	public BaseDao(SQLiteDatabase database, String tableName) {
		if (database == null) {
			throw new NullPointerException();
		}
		if (tableName == null) {
			throw new NullPointerException();
		}
		this.database = database;
		this.tableName = tableName;
	}

	/**
	 * Produces e.g. "SELECT * FROM beacon_data" with no WHERE or semicolon, so callers append
	 * those themselves.
	 */
	public final String buildSelectAllSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM");
		builder.append(" ");
		builder.append(tableName);
		return builder.toString();
	}

	public final Cursor rawQuery(String query) {
		if (query == null) {
			throw new NullPointerException();
		}
		// No selection arguments are bound, so every value must already be escaped into the query
		// text.
		Cursor cursor = database.rawQuery(query, null);
		if (cursor == null) {
			throw new NullPointerException();
		}
		return cursor;
	}
}
