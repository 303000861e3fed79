/*
 * Deletes geo state rows through GeoStateDao.deleteCreatedBefore while holding GeoDBAccessor.lock.
 * Each run opens a fresh helper and closes it afterwards, and the task is driven through
 * runWithRetry.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class ClearGeoStateTask extends RetryableDbTask {

    /**
     * Supplies the context used to open the database helper.
     */
    public final GeoDBAccessor manager;

    public final String tableName;

    public ClearGeoStateTask(final GeoDBAccessor manager, final String tableName) {
        this.manager = manager;
        this.tableName = tableName;
    }


    @Override
    public final Object execute() {

        synchronized (GeoDBAccessor.lock) {

            SQLiteOpenHelper dbHelper = null;
            SQLiteDatabase db;

            try {
                // A null helper yields Boolean.FALSE without touching the database. Any exception
                // from here propagates to runWithRetry after the finally block has closed the
                // helper.
                dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.manager.context);
                if (dbHelper == null) {
                    return Boolean.FALSE;
                }
                db = dbHelper.getWritableDatabase();
                new GeoStateDao(Objects.requireNonNull(db)).deleteCreatedBefore(this.tableName);
            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }

            // Reached only when the delete call returned without throwing; its own outcome is not
            // inspected.
            return Boolean.TRUE;
        }

    }
}
