/*
 * Runs GeoDBAccessor.removeGeoS3FilePath for one table inside a SQLite transaction and reports
 * whether that call returned true. The inner finally ends the transaction before the outer finally
 * closes the helper, so the two never run in the reverse order.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class DeleteTableDataTask extends RetryableDbTask {

    public final GeoDBAccessor manager;

    public final String tableName;

    public DeleteTableDataTask(final GeoDBAccessor manager, final String tableName) {
        this.manager = manager;
        this.tableName = tableName;
    }

    @Override
    public final Object execute() {

        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db;

        try {
            dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.manager.context);
            if (dbHelper == null) {
                // This FALSE is returned before any transaction has started.
                return Boolean.FALSE;
            }

            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            try {
                // 削除に成功した場合のみコミット
                if (GeoDBAccessor.removeGeoS3FilePath(db, this.tableName)) {
                    db.setTransactionSuccessful();
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            } finally {
                // When setTransactionSuccessful was not called, endTransaction rolls back, so a
                // false result or an exception discards any changes made within the transaction.
                db.endTransaction();
            }

        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }
}
