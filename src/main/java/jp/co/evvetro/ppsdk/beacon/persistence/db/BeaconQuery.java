/*
 * Loads the rows of the S3 file path table that match the given id list and a 0/1 flag, doing so
 * while holding BeaconDBAccessor.LOCK. Returns the DAO's list, or null when no helper can be
 * obtained.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.beacon.storage.helper.BeaconDbOpenHelper;
import jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconS3FilePathDao;

/**
 * 指定された一覧に該当するレコードをローカルデータベースから取得
 * 
 */
public final class BeaconQuery extends RetryingDbTask {
	public final BeaconDBAccessor provider;
	/**
	 * Passed to the DAO as flag 1 when true and 0 when false.
	 */
	public final boolean withDetails;
	public final ArrayList ids;

	public BeaconQuery(BeaconDBAccessor provider, boolean withDetails, ArrayList ids) {
		this.provider = provider;
		this.withDetails = withDetails;
		this.ids = ids;
	}

	@Override
	public final Object execute() {
		// The helper is opened and closed inside the lock, so this does not interleave with the
		// upsert tasks that hold the same lock.
		synchronized(BeaconDBAccessor.LOCK) {
			BeaconDbOpenHelper dbHelper = null;
			try {
				dbHelper = BeaconDbOpenHelper.provider.getHelper(provider.context);
				if (dbHelper == null) { return null; }
				SQLiteDatabase db = dbHelper.getReadableDatabase();

				ArrayList result =
						new BeaconS3FilePathDao(db).loadByMeshesAndFlag(ids, withDetails ? 1 : 0);
				return result;
			} finally {
				if (dbHelper != null) {
					// Closing in finally frees the helper even when the DAO throws; the exception
					// still reaches runWithRetry.
					dbHelper.close();
				}
			}
		}
	}

}
