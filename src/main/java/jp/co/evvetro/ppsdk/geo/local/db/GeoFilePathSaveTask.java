/*
 * Writes one geo S3 file path record to the geo_s3file_path table while holding the lock that the
 * database tasks share. execute opens a helper through GeoDatabaseHelper and looks up the stored
 * row by its path with S3FilePathDao. It then either updates the rows matching that path or
 * inserts a new one, stamping created with the current UTC time in both branches. It answers false
 * when no helper is available, no stored row matches, or the write reports -1, and true otherwise.
 * The helper is closed in finally whenever one was opened.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoS3FilePathDBEntity;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.S3FilePathDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.TimestampUtils;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class GeoFilePathSaveTask extends RetryableDbTask {
    /**
     * Record to be saved; its path is both the lookup key for the existing row and the key of the
     * update's where clause.
     */
    public final PP3GGeoS3FilePathDBEntity filePathEntity;
    public final GeoDBAccessor dbContext;

    public GeoFilePathSaveTask(GeoDBAccessor context, PP3GGeoS3FilePathDBEntity filePathEntity) {
        this.dbContext = context;
        this.filePathEntity = filePathEntity;
    }

    @Override
    public final Object execute() {
        try {
            // Synchronizing on GeoDBAccessor.lock keeps this open, write and close sequence from
            // interleaving with other code locked on the same object, such as GeoStateSaveTask.
            synchronized (GeoDBAccessor.lock) {
                SQLiteOpenHelper dbHelper = null;
                try {
                    try {
                        // The helper is opened on every call from the accessor's context; a null
                        // helper ends the task with false before any query runs.
                        dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.dbContext.context);
                        if (dbHelper == null) {
                            return false;
                        }
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        S3FilePathDao dao = new S3FilePathDao(Objects.requireNonNull(db));
                        // The lookup uses the incoming entity's path; when no row matches, the
                        // method returns false and nothing is written.
                        PP3GGeoS3FilePathDBEntity filePath = dao.findByS3FilePath(this.filePathEntity.getGeoS3FilePath());
                        if (filePath == null) {
                            return false;
                        }
                        // A stored row with a created time is updated, otherwise the row is inserted
                        if (filePath.getCreated() != null) {
                            // The where clause matches on the path column, so every row holding
                            // that path is rewritten with the entity's values.
                            String where = "geo_s3_file_path = ? ";
                            ContentValues values = new ContentValues();
                            values.put("geo_s3_file_path", this.filePathEntity.getGeoS3FilePath());
                            values.put("last_update_time", this.filePathEntity.getLastUpdateTime());
                            values.put("geo_mesh", this.filePathEntity.getGeoMesh());
                            // The boolean flag is stored as an integer: true becomes 1 and false
                            // becomes 0.
                            values.put("update_flag", Integer.valueOf(this.filePathEntity.getUpdateFlag() ? 1 : 0));
                            String[] whereArgs = {this.filePathEntity.getGeoS3FilePath()};
                            // created is overwritten with the current time on update as well, so
                            // after this branch it holds the time of the latest save.
                            values.put("created", TimestampUtils.currentTimestamp());
                            long result = db.update("geo_s3file_path", values, where, whereArgs);
                            if (result == -1) {
                                return false;
                            }
                        } else {
                            ContentValues values2 = new ContentValues();
                            values2.put("geo_s3_file_path", this.filePathEntity.getGeoS3FilePath());
                            values2.put("last_update_time", this.filePathEntity.getLastUpdateTime());
                            values2.put("geo_mesh", this.filePathEntity.getGeoMesh());
                            values2.put("update_flag", Integer.valueOf(this.filePathEntity.getUpdateFlag() ? 1 : 0));
                            values2.put("created", TimestampUtils.currentTimestamp());
                            // insert returns the new row id, or -1 when the insert fails, and -1
                            // maps to false.
                            long result2 = db.insert("geo_s3file_path", null, values2);
                            if (result2 == -1) {
                                return false;
                            }
                        }
                        return true;
                    } finally {
                        // Closing in finally releases the helper whether the write returned or
                        // threw.
                        if (dbHelper != null) {
                            dbHelper.close();
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e2) {
            throw e2;
        }
    }
}
