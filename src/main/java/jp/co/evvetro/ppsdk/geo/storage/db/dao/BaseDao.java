/*
 * Base for the table DAOs: it holds the open database and the table name each subclass passes in,
 * and it builds the unfiltered SELECT that subclasses extend before running it through rawQuery.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {
    public final SQLiteDatabase database;
    public final String tableName;

    public BaseDao(SQLiteDatabase database, String tableName) {
        this.database = database;
        this.tableName = tableName;
    }

    public final String selectAllSql() {
        return "SELECT * FROM " + this.tableName;
    }

    public final Cursor rawQuery(String sql) {
        return this.database.rawQuery(sql, null);
    }
}
