/*
 * Returns a row count for one named table as an Integer, choosing the DAO by matching tableName
 * against seven fixed table names. Each run synchronizes on GeoDBAccessor.lock, opens a helper,
 * reads through a readable database and closes the helper in a finally block. A null result means
 * either that no helper was available or that the name matched no case, and callers cannot tell
 * these apart.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataAndFilePathDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataAndGeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataAndNoticeDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.S3FilePathDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class CountRowsTask extends RetryableDbTask {

    public final GeoDBAccessor manager;

    /**
     * Must equal one of the case labels exactly; matching uses String.equals, so "GEO_DATA" falls
     * through to default.
     */
    public final String tableName;

    public CountRowsTask(final GeoDBAccessor manager, final String tableName) {
        this.manager = manager;
        this.tableName = tableName;
    }

    @Override
    public final Object execute() {

        synchronized (GeoDBAccessor.lock) {

            SQLiteOpenHelper dbHelper = null;
            SQLiteDatabase db = null;
            // Stays null unless a case matches.
            Integer result = null;

            try {
                dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.manager.context);

                if (dbHelper == null) {
                    return null;
                }

                db = dbHelper.getReadableDatabase();

                // A null tableName makes this switch throw NullPointerException. Its message holds
                // no lock phrase, so runWithRetry does not retry it and the caller gets null.
                switch (this.tableName) {
                    case "geo_data":
                        result = new GeoDataDao(Objects.requireNonNull(db)).count();
                        break;
                    case "geo_tag_data":
                        result = new GeoTagDataDao(Objects.requireNonNull(db)).count();
                        break;
                    case "geo_data_and_s3file":
                        result = new GeoDataAndFilePathDao(Objects.requireNonNull(db)).count();
                        break;
                    case "geo_s3file_path":
                        result = new S3FilePathDao(Objects.requireNonNull(db)).count();
                        break;
                    case "geo_tag_data_and_geo_data":
                        result = new GeoTagDataAndGeoDataDao(Objects.requireNonNull(db)).count();
                        break;
                    case "geo_tag_data_and_notice_data":
                        result = new GeoTagDataAndNoticeDataDao(Objects.requireNonNull(db)).count();
                        break;
                    case "geo_state":
                        result = new GeoStateDao(Objects.requireNonNull(db)).count();
                        break;
                    default:
                        break;
                }

                // The count is taken before the finally block runs, so the helper is closed only
                // after the DAO call has finished.
                return result;
            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
        }

    }

}
