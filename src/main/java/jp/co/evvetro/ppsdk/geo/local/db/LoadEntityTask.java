/*
 * Loads a single PP3GGeoTagDataDBEntity by geo tag id through GeoTagDataDao and returns it as an
 * Object. The read runs while holding GeoDBAccessor.lock, so it does not overlap other tasks that
 * lock on it. The helper opened from the accessor's context is closed in the finally block whether
 * the lookup returns, returns null or throws.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataDBEntity;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class LoadEntityTask extends RetryableDbTask {
    public final GeoDBAccessor store;
    public final int id;

    public LoadEntityTask(GeoDBAccessor store, int id) {
        this.store = store;
        this.id = id;
    }

    @Override
    public Object execute() {
        synchronized (GeoDBAccessor.lock) {
            SQLiteOpenHelper helper = null;

            PP3GGeoTagDataDBEntity localPP3GGeoTagDataDBEntity;

            try {
                helper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(
                        this.store.context);
                if (helper == null) {
                    // No helper could be opened, so null is returned and no query runs.
                    return null;
                } else {
                    SQLiteDatabase db = Objects.requireNonNull(helper.getReadableDatabase());
                    GeoTagDataDao dao = new GeoTagDataDao(db);
                    localPP3GGeoTagDataDBEntity = dao.findByGeoTagId(this.id);
                    return localPP3GGeoTagDataDBEntity;
                }
            } catch (Exception e) {
                // Exceptions, including the NullPointerException from requireNonNull, are rethrown
                // unchanged, and the finally block still closes the helper first.
                throw e;
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
