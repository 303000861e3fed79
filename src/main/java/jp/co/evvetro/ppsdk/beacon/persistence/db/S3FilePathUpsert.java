/*
 * Inserts or updates one row in beacon_s3file_path, keyed by its path string, while holding
 * BeaconDBAccessor.LOCK, and reports success as a Boolean. It asks BeaconS3FilePathDao for the
 * entity with that path; a non-null created value selects the update, otherwise a new row is
 * inserted. Both branches write the path, last update time, mesh, the update flag as 1 or 0, and a
 * fresh created timestamp. The result is false when no helper is available, when the lookup
 * returns null, or when the insert fails.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconS3FilePathDBEntity;

import jp.co.evvetro.ppsdk.beacon.storage.helper.BeaconDbOpenHelper;
import jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconS3FilePathDao;
import jp.co.evvetro.ppsdk.beacon.store.db.dao.TimestampUtils;

/**
 * S3ファイルパス情報を、ローカルデータベースに登録または更新
 * 
 */
public final class S3FilePathUpsert extends RetryingDbTask {
	public final BeaconDBAccessor provider;
	public final PP3BBeaconS3FilePathDBEntity filePath;

	public S3FilePathUpsert(BeaconDBAccessor provider, PP3BBeaconS3FilePathDBEntity filePath) {
		this.provider = provider;
		this.filePath = filePath;
	}

	@Override
	public final Object execute() {
		synchronized (BeaconDBAccessor.LOCK) {
			BeaconDbOpenHelper dbHelper = null;

			try {
				dbHelper = BeaconDbOpenHelper.provider.getHelper(provider.context);
				if (dbHelper == null) {
					return Boolean.FALSE;
				}
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				BeaconS3FilePathDao s3FilePathDao = new BeaconS3FilePathDao(db);
				PP3BBeaconS3FilePathDBEntity find = s3FilePathDao.findByS3FilePath(filePath.getBeaconS3FilePath());
				// A null entity counts as failure; the insert branch is chosen by a null created
				// value on a returned entity, not by a missing entity.
				if (find == null) { return false; }

				if (find.getCreated() != null) { // Update
					ContentValues updateValues = new ContentValues();
					updateValues.put("beacon_s3_file_path", filePath.getBeaconS3FilePath());
					updateValues.put("last_update_time", filePath.getLastUpdateTime());
					updateValues.put("beacon_mesh", filePath.getBeaconMesh());
					// The boolean is stored as an integer 1 or 0.
					updateValues.put("update_flag", filePath.getUpdateFlag() ? 1 : 0);
					String whereClause = "beacon_s3_file_path = ? ";
					String[] whereArgs = {filePath.getBeaconS3FilePath()};
					// created is refreshed on each update, so it reflects the latest write.
					updateValues.put("created", TimestampUtils.currentTimestamp());
					int rows = db.update("beacon_s3file_path", updateValues, whereClause, whereArgs);
					// rows > -1 holds for any count, including 0, so this branch returns true
					// whenever update returns normally.
					Integer affected = rows > -1 ? (Integer) rows : null;
					return affected != null;
				} else { // Insert
					ContentValues insertValues = new ContentValues();
					insertValues.put("beacon_s3_file_path", filePath.getBeaconS3FilePath());
					insertValues.put("last_update_time", filePath.getLastUpdateTime());
					insertValues.put("beacon_mesh", filePath.getBeaconMesh());
					insertValues.put("update_flag", filePath.getUpdateFlag() ? 1 : 0);
					insertValues.put("created", TimestampUtils.currentTimestamp());
					long rowId = db.insert("beacon_s3file_path", null, insertValues);
					// insert gives -1 on error, which yields false; a row id such as 7 yields
					// true.
					Long insertedId = rowId > -1L ? rowId : null;
					return insertedId != null;
				}
			} finally {
				if (dbHelper != null) {
					// Closing in finally frees the helper on every exit, including the early false
					// returns.
					dbHelper.close();
				}
			}
		}
	}

}
