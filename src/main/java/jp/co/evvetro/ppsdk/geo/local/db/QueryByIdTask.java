/*
 * Looks up geo data for one integer key with GeoDataDao.findByPushId, holding GeoDBAccessor.lock
 * while a per-run helper is open and closing it in finally. Returns null when no helper is
 * available.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class QueryByIdTask extends RetryableDbTask {

    public final GeoDBAccessor manager;

    public final int key;

    public QueryByIdTask(final GeoDBAccessor manager, final int key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public final Object execute() {

        synchronized (GeoDBAccessor.lock) {

            SQLiteOpenHelper dbHelper = null;
            SQLiteDatabase db;
            GeoDataDao dao;

            try {
                dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.manager.context);
                if (dbHelper == null) {
                    return null;
                }

                db = dbHelper.getReadableDatabase();
                dao = new GeoDataDao(Objects.requireNonNull(db));

                // Whatever findByPushId returns is handed back unchanged. A null seen by callers
                // of runWithRetry can therefore also come from a missing helper or from an
                // exception that was not retried.
                return dao.findByPushId(this.key);
            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }

        }
    }

}
