/*
 * Base for table-specific DAOs: it holds the open database and the table name, builds an
 * unfiltered SELECT for that table and runs raw SQL against it.
 */
package jp.co.evvetro.ppsdk.core.logdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {

    public final SQLiteDatabase database;

    public final String tableName;

    public BaseDao(SQLiteDatabase database, String tableName) {
        this.database = database;
        this.tableName = tableName;
    }

    public final String buildSelectAllQuery() {
        return "SELECT * FROM " + this.tableName;
    }

    public final Cursor rawQuery(String query) {
        // Null selection arguments mean the query text must contain no ? placeholders.
        return this.database.rawQuery(query, null);
    }
}
