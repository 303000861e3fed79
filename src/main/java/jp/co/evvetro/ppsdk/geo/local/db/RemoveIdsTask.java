/*
 * Reads GeoStateDao rows for a list of geo ids in one findByGeoIds call on a readable database and
 * returns them as an ArrayList; nothing is written. The read holds GeoDBAccessor.lock, and the
 * helper opened from the accessor's context is closed in finally on each path.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class RemoveIdsTask extends RetryableDbTask {
    public final GeoDBAccessor store;
    public final ArrayList ids;

    public RemoveIdsTask(GeoDBAccessor store, ArrayList ids) {
        this.store = store;
        this.ids = ids;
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
                    // A null return, not an empty list, means no helper could be opened.
                    return null;
                } else {
                    SQLiteDatabase db = Objects.requireNonNull(helper.getReadableDatabase());
                    GeoStateDao dao = new GeoStateDao(db);
                    // The id list is passed to the DAO as given; unlike QueryListTask2, an empty
                    // list is not short-circuited here.
                    result = dao.findByGeoIds(this.ids);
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
