/*
 * Reads every row of the beacon_data_and_s3file link table, which pairs a beacon_id with a
 * beacon_s3_file_path_id, and maps each row into an entity. The result is the full list, a new
 * empty list when the table has no rows, or null when any exception is raised while querying or
 * reading columns. The cursor is closed in finally whenever one was opened.
 */
package jp.co.evvetro.ppsdk.beacon.store.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDataAndS3FileDBEntity;

public final class BeaconDataAndS3FileDao extends BaseDao {

	public BeaconDataAndS3FileDao(SQLiteDatabase database) {
		super(database, "beacon_data_and_s3file");
	}

	public ArrayList<PP3BBeaconDataAndS3FileDBEntity> selectAll() {
		StringBuilder sql = new StringBuilder();
		sql.append(buildSelectAllSql());
		sql.append(";");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				ArrayList<PP3BBeaconDataAndS3FileDBEntity> beaconDataAndS3FileDBEntityList = new ArrayList<PP3BBeaconDataAndS3FileDBEntity>();
				do {
					PP3BBeaconDataAndS3FileDBEntity beaconDataAndS3FileDBEntity = new PP3BBeaconDataAndS3FileDBEntity();
					// Columns are looked up by name. A missing name gives index -1, the getter
					// then throws, and the catch makes the whole call return null.
					beaconDataAndS3FileDBEntity.setId(cursor.getLong(cursor
							.getColumnIndex("_id")));
					beaconDataAndS3FileDBEntity.setCreated(cursor
							.getString(cursor.getColumnIndex("created")));
					beaconDataAndS3FileDBEntity.setBeaconS3FilePathID(cursor
							.getLong(cursor
									.getColumnIndex("beacon_s3_file_path_id")));
					beaconDataAndS3FileDBEntity.setBeaconID(cursor
							.getInt(cursor.getColumnIndex("beacon_id")));
					beaconDataAndS3FileDBEntityList
							.add(beaconDataAndS3FileDBEntity);
				} while (cursor.moveToNext());
				return beaconDataAndS3FileDBEntityList;
			}
			return new ArrayList<PP3BBeaconDataAndS3FileDBEntity>();

		} catch (Exception e) {
			e.toString();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
