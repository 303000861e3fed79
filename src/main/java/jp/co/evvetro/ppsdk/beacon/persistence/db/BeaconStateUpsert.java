/*
 * Inserts or updates one beacon state row in beacon_state_data, keyed by beacon id, while holding
 * BeaconDBAccessor.LOCK. It first loads the existing rows for that id through BeaconStateDao. A
 * non-empty result leads to an update, an empty result to an insert, and a null result to -1. Both
 * branches write the same six state columns plus a fresh created timestamp. The result is the
 * updated row count, the inserted row id cast to int, or -1.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconStateDBEntity;

import jp.co.evvetro.ppsdk.beacon.storage.helper.BeaconDbOpenHelper;
import jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconStateDao;
import jp.co.evvetro.ppsdk.beacon.store.db.dao.TimestampUtils;

import kotlin.collections.CollectionsKt;

/**
 *
 * ビーコン在席検知情報を、ローカルデータベースに登録または更新
 */
public final class BeaconStateUpsert extends RetryingDbTask {
	public final BeaconDBAccessor provider;
	public final PP3BBeaconStateDBEntity state;

	public BeaconStateUpsert(BeaconDBAccessor provider, PP3BBeaconStateDBEntity state) {
		this.provider = provider;
		this.state = state;
	}

	@Override
	public final Object execute() {
		synchronized (BeaconDBAccessor.LOCK) {
			BeaconDbOpenHelper dbHelper = null;
			try {
				dbHelper = BeaconDbOpenHelper.provider.getHelper(provider.context);
				if (dbHelper != null) {
					SQLiteDatabase db = dbHelper.getWritableDatabase();

					BeaconStateDao beaconStateDao = new BeaconStateDao(db);
					// Looks up the id as a one-element list, so at most that beacon's rows come
					// back.
					Collection find = beaconStateDao.loadByBeaconIds(
							CollectionsKt.arrayListOf(new Integer[]{state.getBeaconID()})
					);

					// A null lookup is reported as -1, the same value used when no helper is
					// available.
					if (find == null) { return -1; }

					if (!find.isEmpty()) { // Update
						ContentValues stateValues = new ContentValues();
						stateValues.put("beacon_id", state.getBeaconID());
						stateValues.put("beacon_state", state.getBeaconState());
						stateValues.put("beacon_at_time", state.getBeaconAtTime());
						stateValues.put("beacon_left_time", state.getBeaconLeftTime());
						stateValues.put("beacon_regist_time", state.getBeaconRegistTime());
						stateValues.put("beacon_remove_time", state.getBeaconRemoveTime());
						String whereClause = "beacon_id = ?";
						String[] whereArgs = {String.valueOf(state.getBeaconID())};
						// created is rewritten on every update, so it holds the time of the last
						// write rather than the first insert.
						stateValues.put("created", TimestampUtils.currentTimestamp());
						// Returns the number of rows whose beacon_id matched; for example, 1 when
						// a single row exists for the id.
						return db.update("beacon_state_data", stateValues, whereClause, whereArgs);
					} else { // Insert
						ContentValues stateValues = new ContentValues();
						stateValues.put("beacon_id", state.getBeaconID());
						stateValues.put("beacon_state", state.getBeaconState());
						stateValues.put("beacon_at_time", state.getBeaconAtTime());
						stateValues.put("beacon_left_time", state.getBeaconLeftTime());
						stateValues.put("beacon_regist_time", state.getBeaconRegistTime());
						stateValues.put("beacon_remove_time", state.getBeaconRemoveTime());
						stateValues.put("created", TimestampUtils.currentTimestamp());
						// insert returns the new row id, or -1 on error, which matches the failure
						// value used elsewhere in this method.
						return (int) db.insert("beacon_state_data", null, stateValues);
					}
				}
			} finally {
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
			// Reached only when the helper provider returned null.
			return -1;
		}
	}

}
