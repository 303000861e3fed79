/*
 * Fetches geo data rows for a list of ids via GeoDataDao.findByGeoIds under GeoDBAccessor.lock,
 * with a helper opened per run and closed in finally.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class QueryByIdsTask extends RetryableDbTask {

    public final GeoDBAccessor manager;

    public final ArrayList ids;

    public QueryByIdsTask(final GeoDBAccessor manager, final ArrayList ids) {
        this.manager = manager;
        this.ids = ids;
    }

    @Override
    public final Object execute() {

        synchronized (GeoDBAccessor.lock) {

            SQLiteOpenHelper dbHelper = null;
            SQLiteDatabase db;

            try {
                dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.manager.context);
                // Null means no helper, while the empty list below means no ids were given, so
                // callers can tell the two apart.
                if (dbHelper == null) {
                    return null;
                }

                // Checked after the helper is opened, so an empty request still opens and closes
                // the helper but never calls getReadableDatabase or the DAO.
                if (this.ids.size() == 0) {
                    return new ArrayList();
                }

                db = dbHelper.getReadableDatabase();
                return new GeoDataDao(Objects.requireNonNull(db)).findByGeoIds(this.ids);

            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }

        }

    }

}
