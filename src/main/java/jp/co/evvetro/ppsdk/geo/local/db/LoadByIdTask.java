/*
 * Reads, for one geo tag id, the rows that GeoTagDataAndNoticeDataDao.findByGeoTagId returns, as
 * an ArrayList. execute holds GeoDBAccessor.lock for the whole read. It opens a helper from the
 * context of the given GeoDBAccessor and queries a readable database. It closes the helper on
 * every path, including when the query throws.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataAndNoticeDataDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class LoadByIdTask extends RetryableDbTask {
    public final GeoDBAccessor store;
    public final int id;

    public LoadByIdTask(GeoDBAccessor store, int id) {
        this.store = store;
        this.id = id;
    }

    @Override
    public Object execute() {
        synchronized (GeoDBAccessor.lock) {
            SQLiteOpenHelper helper = null;

            ArrayList result;

            try {
                helper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(
                        this.store.context);
                if (helper == null) {
                    // A null helper yields null rather than an empty list, so callers must handle
                    // both values.
                    return null;
                } else {
                    // requireNonNull turns a null database into a NullPointerException, which
                    // reaches the caller after the finally block has closed the helper.
                    SQLiteDatabase db = Objects.requireNonNull(helper.getReadableDatabase());
                    GeoTagDataAndNoticeDataDao dao = new GeoTagDataAndNoticeDataDao(db);
                    result = dao.findByGeoTagId(this.id);
                    return result;
                }
            } catch (Exception e) {
                throw e;
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
