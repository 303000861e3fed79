package jp.co.evvetro.ppsdk.notice.storage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * DAOの基底クラス
 */
public abstract class AbstractDao {

    /**
     * SQLiteDatabase
     */
    public final SQLiteDatabase db;

    /**
     * tableName
     */
    public final String tableName;

    /**
     * constructor
     *
     * @param db        SQLiteDatabase
     * @param tableName テーブル名
     */
    public AbstractDao(final SQLiteDatabase db, final String tableName) {
        this.db = db;
        this.tableName = tableName;
    }

    /**
     * 全件クエリの返却
     *
     * @return SELECT文
     */
    public final String selectAllSql() {
        return "SELECT * FROM " + tableName;
    }

    /**
     * rawQuery
     *
     * @param sql query sql
     * @return cursor
     */
    public final Cursor rawQuery(final String sql) {
        // No bind arguments are passed, so callers must escape any text they splice into sql. The
        // caller owns the returned cursor and must close it.
        final Cursor cursor = db.rawQuery(sql, null);

        return cursor;
    }

}
