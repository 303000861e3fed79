/*
 * Looks up S3 file path rows for a list of ids, filtered by an update flag, using
 * S3FilePathDao.findByMeshesAndUpdateFlag. execute holds GeoDBAccessor.lock throughout. It returns
 * null when no helper opens and an empty list for an empty id list. Otherwise it maps includeAll
 * to the flag value and runs the query. The helper is closed in finally on each of these paths.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.S3FilePathDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class QueryListTask2 extends RetryableDbTask {
    public final GeoDBAccessor store;
    public final ArrayList ids;
    public final boolean includeAll;

    public QueryListTask2(GeoDBAccessor store, ArrayList ids, boolean includeAll) {
        this.store = store;
        this.ids = ids;
        this.includeAll = includeAll;
    }

    @Override
    public Object execute() {
        synchronized (GeoDBAccessor.lock) {
            SQLiteOpenHelper dbHelper = null;

            ArrayList result;

            try {
                dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(
                        this.store.context);
                if (dbHelper == null) {
                    return null;
                } else {
                    // The database is opened before the empty-list check, so a null database still
                    // throws even when ids is empty.
                    SQLiteDatabase db = Objects.requireNonNull(dbHelper.getReadableDatabase());
                    // An empty id list yields an empty result without querying
                    if (this.ids.size() == 0) {
                        result = new ArrayList();
                        return result;
                    }

                    // includeAll true passes 1 and false passes 0; for example, new
                    // QueryListTask2(store, ids, false) queries with flag 0.
                    int updateFlag = this.includeAll ? 1 : 0;
                    S3FilePathDao dao = new S3FilePathDao(db);
                    result = dao.findByMeshesAndUpdateFlag(ids, updateFlag);
                    return result;
                }
            } catch (Exception e) {
                // Exceptions propagate unchanged to the caller after the finally block closes the
                // helper.
                throw e;
            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
        }
    }
}
