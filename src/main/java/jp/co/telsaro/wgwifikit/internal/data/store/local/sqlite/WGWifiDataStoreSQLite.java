/*
 * Provides a base for SQLite stores on top of SQLiteOpenHelper that leaves schema creation and
 * upgrade empty. Reads and writes go through two helpers. query() runs a query, hands the cursor
 * to a CursorAction and closes it afterwards, returning null on any failure. runInTransaction()
 * wraps a TransactionAction in a database transaction that commits only when the action returns
 * true. Both helpers share the writable database opened during construction.
 */
package jp.co.telsaro.wgwifikit.internal.data.store.local.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.telsaro.wgwifikit.internal.WGLog;

public abstract class WGWifiDataStoreSQLite extends SQLiteOpenHelper {

    public static interface CursorAction<T> {

        T query(Cursor cursor);
    }

    public static interface TransactionAction {

        Boolean runInTransaction(SQLiteDatabase dataBase);
    }

    private static final String TAG = WGWifiDataStoreSQLite.class.getSimpleName();

    /**
     * The field initializer runs right after the super constructor, so constructing a store opens
     * the database, and may create its file, before the constructor returns.
     */
    private SQLiteDatabase mDataBase = getWritableDatabase();

    public WGWifiDataStoreSQLite(Context context, String name, Integer version) {
        super(context, name, null, version);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

        // NOP.
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        // NOP.
    }

    protected <T> T query(Boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit, CursorAction<T> action) {

        Cursor cursor = null;

        try {

            // Any exception here or in the action is logged and turned into null. A null result
            // can therefore mean no cursor, a failure, or an action that itself returned null.
            cursor = mDataBase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            if (cursor == null) {
                return null;
            }

            return action.query(cursor);

        } catch (Exception e) {

            WGLog.error(TAG, "query(): error - ", e);
            return null;

        } finally {

            // The cursor is closed in finally once the action returns, so the action must copy
            // what it needs instead of returning the cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected <T> T query(String table, String columns[], String selection, String[] selectionArgs, String orderBy, CursorAction<T> action) {
        // Convenience form that always queries DISTINCT, with no grouping, having clause or limit.
        return query(Boolean.TRUE, table, columns, selection, selectionArgs, null, null, orderBy, null, action);
    }

    protected Boolean runInTransaction(TransactionAction action) {

        SQLiteDatabase database = mDataBase;

        try {

            database.beginTransaction();

            try {

                Boolean result = action.runInTransaction(database);

                // Unboxes the action's result. A null result throws here; the transaction is then
                // ended without success, which rolls it back, and the outer catch reports FALSE.
                if (result) {
                    database.setTransactionSuccessful();
                }

                return result;

            } finally {

                // Ending the transaction without setTransactionSuccessful rolls it back, so a
                // false result discards every write the action made.
                database.endTransaction();
            }

        } catch (Exception e) {

            WGLog.error(TAG, "runInTransaction(): error - ", e);
            return Boolean.FALSE;
        }
    }
}
