/*
 * Queries the beacon_data table three ways: by a list of beacon ids, by mesh codes reached through
 * beacon_data_and_s3file and beacon_s3file_path, and with no filter. Each method builds a literal
 * SQL string, runs it through the inherited rawQuery and maps created, beacon_id and beacon_data
 * into entities. All three share one result contract: a populated list, a new empty list for no
 * rows, or null if any exception is raised inside the try. The cursor is closed in finally
 * whenever one was opened.
 */
package jp.co.evvetro.ppsdk.beacon.store.db.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDataDBEntity;

public final class BeaconDataDao extends BaseDao {

	public BeaconDataDao(SQLiteDatabase database) {
		super(database, "beacon_data");
	}

	/**
	 * Returns rows whose beacon_id is in beaconIds. A null list or a null element throws
	 * NullPointerException before any query runs. These throws sit outside the try, so they are
	 * not turned into a null result. An empty list returns an empty result without touching the
	 * database.
	 */
	public ArrayList<PP3BBeaconDataDBEntity> loadByBeaconIds(ArrayList<Integer> beaconIds) {
		if (beaconIds == null) {
			throw new NullPointerException();
		}
		if (beaconIds.size() == 0) {
			return new ArrayList<PP3BBeaconDataDBEntity>();
		}

		StringBuilder sql = new StringBuilder();
		sql.append(buildSelectAllSql());
		sql.append(" WHERE ");
		sql.append("beacon_id");
		sql.append(" IN(");
		StringBuilder builder = new StringBuilder();
		for (Integer beaconId : beaconIds) {
			if (beaconId == null) {
				throw new NullPointerException();
			}
			if (builder.length() > 0) {
				builder.append(", ");
			}
			// Ids are appended as plain integers, so no escaping is needed. For example, [3, 7]
			// yields "SELECT * FROM beacon_data WHERE beacon_id IN(3, 7);".
			builder.append(beaconId.intValue());
		}
		sql.append(builder);
		sql.append(");");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				ArrayList<PP3BBeaconDataDBEntity> beaconDataDBEntityList = new ArrayList<PP3BBeaconDataDBEntity>();
				do {
					PP3BBeaconDataDBEntity beaconDataDBEntity = new PP3BBeaconDataDBEntity();
					beaconDataDBEntity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					beaconDataDBEntity.setBeaconID(cursor.getInt(cursor.getColumnIndex("beacon_id")));
					beaconDataDBEntity.setBeaconData(cursor.getString(cursor.getColumnIndex("beacon_data")));
					beaconDataDBEntityList.add(beaconDataDBEntity);
				} while (cursor.moveToNext());
				return beaconDataDBEntityList;
			}
			return new ArrayList<PP3BBeaconDataDBEntity>();
		} catch (Exception e) {
			e.toString();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns beacon_data rows whose beacon_id appears in beacon_data_and_s3file, where that link
	 * row points through beacon_s3_file_path_id to a beacon_s3file_path row whose beacon_mesh is
	 * in meshes. The filter uses nested EXISTS rather than joins, so each beacon_data row is
	 * returned at most once, even when several links or paths match. Null and empty input are
	 * handled the same way as in loadByBeaconIds.
	 */
	public ArrayList<PP3BBeaconDataDBEntity> loadByMeshes(ArrayList<String> meshes) {
		if (meshes == null) {
			throw new NullPointerException();
		}
		if (meshes.size() == 0) {
			return new ArrayList<PP3BBeaconDataDBEntity>();
		}

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT");
		sql.append(" ");
		sql.append("BD.*");
		sql.append(" ");
		sql.append("FROM");
		sql.append(" ");
		sql.append("beacon_data");
		sql.append(" ");
		sql.append("AS BD");
		sql.append(" ");
		sql.append("WHERE");
		sql.append(" ");
		sql.append("EXISTS ( ");
		sql.append(" ");
		sql.append("SELECT");
		sql.append(" ");
		sql.append("* ");
		sql.append(" ");
		sql.append("FROM");
		sql.append(" ");
		sql.append("beacon_data_and_s3file");
		sql.append(" ");
		sql.append("WHERE");
		sql.append(" ");
		sql.append("beacon_data_and_s3file");
		sql.append(".");
		sql.append("beacon_id");
		sql.append(" ");
		sql.append("=");
		sql.append(" ");
		sql.append("BD");
		sql.append(".");
		sql.append("beacon_id");
		sql.append(" ");
		sql.append("AND");
		sql.append(" ");
		sql.append("EXISTS ( ");
		sql.append(" ");
		sql.append("SELECT");
		sql.append(" ");
		sql.append("* ");
		sql.append(" ");
		sql.append("FROM");
		sql.append(" ");
		sql.append("beacon_s3file_path");
		sql.append(" ");
		sql.append("WHERE");
		sql.append(" ");
		sql.append("beacon_s3file_path");
		sql.append(".");
		sql.append("_id");
		sql.append(" ");
		sql.append("=");
		sql.append(" ");
		sql.append("beacon_data_and_s3file");
		sql.append(".");
		sql.append("beacon_s3_file_path_id");
		sql.append(" ");
		sql.append("AND");
		sql.append(" ");
		sql.append("beacon_s3file_path");
		sql.append(".");
		sql.append("beacon_mesh");
		// WHERE句のカラム名に対する条件文には通常のquery文字列を用いる
		sql.append(" ");
		sql.append("IN(");

		StringBuilder builder = new StringBuilder();
		for (String mesh : meshes) {
			if (mesh == null) {
				throw new NullPointerException();
			}

			if (builder.length() > 0) {
				builder.append(", ");
			}
			// sqlEscapeString wraps each value in single quotes and doubles any embedded quote, so
			// a'b becomes 'a''b' and cannot end the literal early.
			builder.append(DatabaseUtils.sqlEscapeString(mesh));
		}
		sql.append(builder);
		// The three parentheses close, in order, the IN list, the beacon_s3file_path EXISTS and
		// the beacon_data_and_s3file EXISTS. Changing the nesting above means changing this count.
		sql.append(")))");
		sql.append(";");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				ArrayList<PP3BBeaconDataDBEntity> beaconDataDBEntityList = new ArrayList<PP3BBeaconDataDBEntity>();
				do {
					PP3BBeaconDataDBEntity beaconDataDBEntity = new PP3BBeaconDataDBEntity();
					beaconDataDBEntity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					beaconDataDBEntity.setBeaconID(cursor.getInt(cursor.getColumnIndex("beacon_id")));
					beaconDataDBEntity.setBeaconData(cursor.getString(cursor.getColumnIndex("beacon_data")));
					beaconDataDBEntityList.add(beaconDataDBEntity);
				} while (cursor.moveToNext());
				return beaconDataDBEntityList;
			}
			return new ArrayList<PP3BBeaconDataDBEntity>();
		} catch (Exception e) {
			e.toString();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Has no filter, ordering or row limit, so the returned list grows with the table and its
	 * order is whatever SQLite returns.
	 */
	public ArrayList<PP3BBeaconDataDBEntity> loadAll() {
		StringBuilder sql = new StringBuilder();
		sql.append(buildSelectAllSql());
		sql.append(";");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				ArrayList<PP3BBeaconDataDBEntity> beaconDataDBEntityList = new ArrayList<PP3BBeaconDataDBEntity>();
				do {
					PP3BBeaconDataDBEntity beaconDataDBEntity = new PP3BBeaconDataDBEntity();
					beaconDataDBEntity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					beaconDataDBEntity.setBeaconID(cursor.getInt(cursor.getColumnIndex("beacon_id")));
					beaconDataDBEntity.setBeaconData(cursor.getString(cursor.getColumnIndex("beacon_data")));
					beaconDataDBEntityList.add(beaconDataDBEntity);
				} while (cursor.moveToNext());
				return beaconDataDBEntityList;
			}
			return new ArrayList<PP3BBeaconDataDBEntity>();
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
