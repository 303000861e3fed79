/*
 * Fetches geo data rows for a list of mesh keys with GeoDataDao.findByMeshes under
 * GeoDBAccessor.lock, passing limit and offset straight through when the guards allow. The guards
 * run after the helper is opened and return an empty list without reading the database.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class QueryRangeTask extends RetryableDbTask {

    public final GeoDBAccessor manager;

    public final ArrayList keys;

    /**
     * Nullable; null skips the offset guard and is passed on as null.
     */
    public final Integer offset;

    public final Integer limit;

    public QueryRangeTask(final GeoDBAccessor manager, final ArrayList keys,
                   final Integer offset, final Integer limit) {
        this.manager = manager;
        this.keys = keys;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public final Object execute() {

        synchronized (GeoDBAccessor.lock) {

            SQLiteOpenHelper dbHelper = null;
            SQLiteDatabase db;

            try {
                dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.manager.context);
                if (dbHelper == null) {
                    return null;
                }

                if (this.keys.size() == 0) {
                    return new ArrayList();
                }

                // Only a positive or null offset reaches the DAO. An offset of 0 or -3 gives an
                // empty list, while an offset of 5 or null proceeds.
                if (this.offset != null && this.offset <= 0) {
                    return new ArrayList();
                }

                db = dbHelper.getReadableDatabase();
                // Limit is passed before offset here, the reverse of the constructor's order.
                return new GeoDataDao(Objects.requireNonNull(db)).findByMeshes(this.keys, this.limit, this.offset);
            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
        }

    }

}
