/*
 * Deletes geo state rows through GeoStateDao.deleteLeftBefore, keyed by stateName and serialized
 * on GeoDBAccessor.lock. It uses a writable database from a helper that is opened per run and
 * closed in finally.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class DeleteStateByNameTask extends RetryableDbTask {

    public final GeoDBAccessor manager;

    public final String stateName;

    public DeleteStateByNameTask(final GeoDBAccessor manager, final String stateName) {
        this.manager = manager;
        this.stateName = stateName;
    }

    @Override
    public final Object execute() {
        synchronized (GeoDBAccessor.lock) {

            SQLiteOpenHelper dbHelper = null;
            SQLiteDatabase db;

            try {
                dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.manager.context);

                // Without a helper the task reports Boolean.FALSE. An exception from the DAO skips
                // the TRUE return and reaches runWithRetry once the helper is closed.
                if (dbHelper == null) {
                    return Boolean.FALSE;
                }

                db = dbHelper.getWritableDatabase();
                new GeoStateDao(Objects.requireNonNull(db)).deleteLeftBefore(this.stateName);

            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }

            return Boolean.TRUE;
        }

    }
}
