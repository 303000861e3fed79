/*
 * Reads up to limit of the oldest or earliest rows from one named table, picking the DAO method by
 * matching tableName against seven fixed names. Four tables use findOldest and three use
 * getEarliest. The helper is opened per run, read through a readable database and closed in
 * finally before the list is returned. A null result means no helper, an unmatched name, or a
 * failure that runWithRetry gave up on.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataAndFilePathDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataAndGeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataAndNoticeDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.S3FilePathDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class QueryListTask extends RetryableDbTask {

    public final GeoDBAccessor manager;

    /**
     * Compared with the case labels by String.equals, so it must match exactly; a null value makes
     * the switch throw NullPointerException.
     */
    public final String tableName;

    /**
     * Forwarded unchanged to whichever DAO method is chosen; no range check is made here.
     */
    public final int limit;

    public QueryListTask(final GeoDBAccessor manager, final String tableName, final int limit) {
        this.manager = manager;
        this.tableName = tableName;
        this.limit = limit;
    }

    @Override
    public final Object execute() {
        // This task holds GeoDBAccessor.lock while the database is open.
        synchronized (GeoDBAccessor.lock) {
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db;
        // Left null in the default case, so an unknown table reads as null rather than as an empty
        // list.
        ArrayList result = null;
        try {
            dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.manager.context);
            if (dbHelper == null) {
                return null;
            }

            db = dbHelper.getReadableDatabase();

            // For example, tableName "geo_tag_data" with limit 5 calls
            // GeoTagDataDao.getEarliest(5), while "geo_data" with limit 5 calls
            // GeoDataDao.findOldest(5).
            switch (this.tableName) {
                case "geo_data":
                    result = new GeoDataDao(Objects.requireNonNull(db)).findOldest(this.limit);
                    break;
                case "geo_tag_data":
                    result = new GeoTagDataDao(Objects.requireNonNull(db)).getEarliest(this.limit);
                    break;
                case "geo_data_and_s3file":
                    result = new GeoDataAndFilePathDao(Objects.requireNonNull(db)).findOldest(this.limit);
                    break;
                case "geo_s3file_path":
                    result = new S3FilePathDao(Objects.requireNonNull(db)).findOldest(this.limit);
                    break;
                case "geo_tag_data_and_geo_data":
                    result = new GeoTagDataAndGeoDataDao(Objects.requireNonNull(db)).getEarliest(this.limit);
                    break;
                case "geo_tag_data_and_notice_data":
                    result = new GeoTagDataAndNoticeDataDao(Objects.requireNonNull(db)).getEarliest(this.limit);
                    break;
                case "geo_state":
                    result = new GeoStateDao(Objects.requireNonNull(db)).findOldest(this.limit);
                    break;
                default:
                    break;
            }

        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
        }
    }

}
