/*
 * Reads one page of S3 file path rows through S3FilePathDao.findPageAfterPath, passing the stored
 * key and limit unchanged. execute locks GeoDBAccessor.lock, opens a helper from the accessor's
 * context and uses a readable database. It closes the helper in finally, so each call opens and
 * closes its own connection.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.S3FilePathDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class QueryByKeyTask extends RetryableDbTask {
    public final GeoDBAccessor store;
    public final String key;
    public final int limit;

    public QueryByKeyTask(GeoDBAccessor store, String key, int limit) {
        this.store = store;
        this.key = key;
        this.limit = limit;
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
                    // null signals that no helper was available, which is distinct from an empty
                    // page.
                    return null;
                } else {
                    SQLiteDatabase db = Objects.requireNonNull(helper.getReadableDatabase());
                    S3FilePathDao dao = new S3FilePathDao(db);
                    // key and limit go straight to the DAO, with no check here for a null key or
                    // for a zero or negative limit.
                    result = dao.findPageAfterPath(this.key, this.limit);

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
