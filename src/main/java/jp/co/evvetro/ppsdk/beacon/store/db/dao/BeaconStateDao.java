/*
 * Reads beacon_state_data, which records a state string and several time columns for each
 * beacon_id. It relates that table to beacon_data, beacon_data_and_s3file, beacon_s3file_path and
 * beacon_tag_data_and_beacon_data. One method returns only beacon ids for a state, optionally
 * narrowed by mesh; the others return full state entities by id list, for the whole table, or for
 * the beacons linked to a tag. Every query is built as literal SQL, with strings passed through
 * sqlEscapeString and integers appended directly, then run through the inherited rawQuery. Each
 * result is a list, an empty list for no rows, or null when an exception is raised inside the try.
 */
package jp.co.evvetro.ppsdk.beacon.store.db.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconStateDBEntity;


public final class BeaconStateDao extends BaseDao {

	public BeaconStateDao(SQLiteDatabase database) {
		super(database, "beacon_state_data");
	}

	/**
	 * Returns ids of beacons whose beacon_state equals state, and meshes chooses between two
	 * different filters. Null means beacons with no row at all in beacon_data_and_s3file. A
	 * non-empty list means beacons that have such a row linked to a beacon_s3file_path whose
	 * beacon_mesh is in the list. A null state throws NullPointerException before any SQL is
	 * built.
	 */
	public ArrayList<Integer> loadBeaconIdsByState(ArrayList<String> meshes, String state) {
		if (state == null) {
			throw new NullPointerException();
		}

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT");
		sql.append(" ");
		sql.append("BS.beacon_id");
		sql.append(" ");
		sql.append("FROM");
		sql.append(" ");
		sql.append("beacon_state_data");
		sql.append(" ");
		sql.append("AS BS");
		// Null and empty meshes are not equivalent: null runs the NOT EXISTS query below, while an
		// empty list returns an empty result at once.
		if (meshes == null) {
			sql.append(" ");
			sql.append("WHERE");
			sql.append(" ");
			sql.append("BS.");
			sql.append("beacon_state");
			sql.append(" ");
			sql.append("=");
			sql.append(" ");
			sql.append(DatabaseUtils.sqlEscapeString(state));
			sql.append(" ");
			sql.append("AND");
			sql.append(" ");
			sql.append("NOT EXISTS ( ");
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
			sql.append("BS");
			sql.append(".");
			sql.append("beacon_id");
			sql.append(" ");
			sql.append("=");
			sql.append(" ");
			sql.append("beacon_data_and_s3file");
			sql.append(".");
			sql.append("beacon_id");
			// Closes the NOT EXISTS subquery; this branch has only one level of nesting.
			sql.append(")");
		} else {
			if (meshes.size() == 0) {
				return new ArrayList<Integer>();
			}
			sql.append(" ");
			sql.append("WHERE");
			sql.append(" ");
			sql.append("BS");
			sql.append(".");
			sql.append("beacon_state");
			sql.append(" ");
			sql.append("=");
			sql.append(" ");
			sql.append(DatabaseUtils.sqlEscapeString(state.toString()));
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
			sql.append("beacon_data_and_s3file");
			sql.append(" ");
			sql.append("WHERE");
			sql.append(" ");
			sql.append("BS");
			sql.append(".");
			sql.append("beacon_id");
			sql.append(" ");
			sql.append("=");
			sql.append(" ");
			sql.append("beacon_data_and_s3file");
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
			sql.append("beacon_data_and_s3file");
			sql.append(".");
			sql.append("beacon_s3_file_path_id");
			sql.append(" ");
			sql.append("=");
			sql.append(" ");
			sql.append("beacon_s3file_path");
			sql.append(".");
			sql.append("_id");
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
				builder.append(DatabaseUtils.sqlEscapeString(mesh.toString()));
			}
			sql.append(builder);
			// The three parentheses close, in order, the IN list, the beacon_s3file_path EXISTS
			// and the beacon_data_and_s3file EXISTS. For example, meshes ["a", "b"] make the query
			// end with "beacon_mesh IN('a', 'b')));".
			sql.append(")");
			sql.append(")");
			sql.append(")");
		}
		sql.append(";");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				ArrayList<Integer> beaconIds = new ArrayList<Integer>();
				do {
					// There is no DISTINCT, so an id appears once per matching beacon_state_data
					// row, and duplicates are kept if the table holds several rows for the same
					// beacon_id.
					beaconIds.add(cursor.getInt(cursor.getColumnIndex("beacon_id")));
				} while (cursor.moveToNext());
				return beaconIds;
			}
			return new ArrayList<Integer>();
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
	 * Returns all state rows whose beacon_id is in beaconIds, mapped into entities with all seven
	 * columns. A null list or null element throws NullPointerException outside the try; an empty
	 * list returns an empty result without querying. Ids are appended as integers, so [2, 9] gives
	 * "WHERE beacon_id IN(2, 9);".
	 */
	public ArrayList<PP3BBeaconStateDBEntity> loadByBeaconIds(ArrayList<Integer> beaconIds) {
		if (beaconIds == null) {
			throw new NullPointerException();
		}
		if (beaconIds.size() == 0) {
			return new ArrayList<PP3BBeaconStateDBEntity>();
		}

		StringBuilder sql = new StringBuilder();
		sql.append(buildSelectAllSql());
		sql.append(" ");
		sql.append("WHERE");
		sql.append(" ");
		sql.append("beacon_id");
		sql.append(" ");
		sql.append("IN(");
		StringBuilder builder = new StringBuilder();
		for (Integer beaconId : beaconIds) {
			if (beaconId == null) {
				throw new NullPointerException();
			}
			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(beaconId.intValue());
		}
		sql.append(builder);
		sql.append(");");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				ArrayList<PP3BBeaconStateDBEntity> beaconStateDBEntityList = new ArrayList<PP3BBeaconStateDBEntity>();
				do {
					PP3BBeaconStateDBEntity beaconStateDBEntity = new PP3BBeaconStateDBEntity();
					beaconStateDBEntity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					beaconStateDBEntity.setBeaconID(cursor.getInt(cursor.getColumnIndex("beacon_id")));
					beaconStateDBEntity.setBeaconState(cursor.getString(cursor.getColumnIndex("beacon_state")));
					beaconStateDBEntity.setBeaconAtTime(cursor.getString(cursor.getColumnIndex("beacon_at_time")));
					beaconStateDBEntity.setBeaconLeftTime(cursor.getString(cursor.getColumnIndex("beacon_left_time")));
					beaconStateDBEntity.setBeaconRegistTime(cursor.getString(cursor.getColumnIndex("beacon_regist_time")));
					beaconStateDBEntity.setBeaconRemoveTime(cursor.getString(cursor.getColumnIndex("beacon_remove_time")));
					beaconStateDBEntityList.add(beaconStateDBEntity);
				} while (cursor.moveToNext());
				return beaconStateDBEntityList;
			}
			return new ArrayList<PP3BBeaconStateDBEntity>();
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
	 * Reads the whole state table with no filter or ordering, so row order is whatever SQLite
	 * returns.
	 */
	public ArrayList<PP3BBeaconStateDBEntity> loadAll() {
		StringBuilder sql = new StringBuilder();
		sql.append(buildSelectAllSql());
		sql.append(";");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				ArrayList<PP3BBeaconStateDBEntity> beaconStateEntityList = new ArrayList<PP3BBeaconStateDBEntity>();
				do {
					PP3BBeaconStateDBEntity beaconStateEntity = new PP3BBeaconStateDBEntity();
					beaconStateEntity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					beaconStateEntity.setBeaconID(cursor.getInt(cursor.getColumnIndex("beacon_id")));
					beaconStateEntity.setBeaconState(cursor.getString(cursor.getColumnIndex("beacon_state")));
					beaconStateEntity.setBeaconAtTime(cursor.getString(cursor.getColumnIndex("beacon_at_time")));
					beaconStateEntity.setBeaconLeftTime(cursor.getString(cursor.getColumnIndex("beacon_left_time")));
					beaconStateEntity.setBeaconRegistTime(cursor.getString(cursor.getColumnIndex("beacon_regist_time")));
					beaconStateEntity.setBeaconRemoveTime(cursor.getString(cursor.getColumnIndex("beacon_remove_time")));
					beaconStateEntityList.add(beaconStateEntity);
				} while (cursor.moveToNext());
				return beaconStateEntityList;
			}
			return new ArrayList<PP3BBeaconStateDBEntity>();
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
	 * Returns one entry per beacon_data row that is linked to tagId in
	 * beacon_tag_data_and_beacon_data, with that beacon's state columns attached. The LEFT JOIN
	 * keeps beacons that have no beacon_state_data row, and their state and time columns are SQL
	 * NULL. A beacon with several state rows appears once per state row.
	 */
	public ArrayList<PP3BBeaconStateDBEntity> loadByTagId(int tagId) {
		// created is taken from beacon_data, not from beacon_state_data, so the created value here
		// comes from a different table than in loadAll and loadByBeaconIds. tagId is appended as
		// an integer, so tag 5 ends the query with "beacon_tag_id = 5);".
		StringBuilder sql = new StringBuilder("SELECT"
				+ " "
				+ "BD.created, "
				+ "BD.beacon_id, "
				+ "BS.beacon_state, "
				+ "BS.beacon_at_time, "
				+ "BS.beacon_left_time, "
				+ "BS.beacon_regist_time, "
				+ "BS.beacon_remove_time "
				+ "FROM"
				+ " "
				+ "beacon_data"
				+ " "
				+ "AS"
				+ " "
				+ "BD"
				+ " "
				+ "LEFT JOIN"
				+ " "
				+ "beacon_state_data"
				+ " "
				+ "AS"
				+ " "
				+ "BS"
				+ " "
				+ "ON"
				+ " "
				+ "BD"
				+ "."
				+ "beacon_id"
				+ " "
				+ "="
				+ " "
				+ "BS"
				+ "."
				+ "beacon_id"
				+ " "
				+ "WHERE"
				+ " "
				+ "EXISTS"
				+ " "
				+ "("
				+ "  "
				+ "SELECT"
				+ " "
				+ "*"
				+ "  "
				+ "FROM"
				+ " "
				+ "beacon_tag_data_and_beacon_data"
				+ " "
				+ "WHERE"
				+ " "
				+ "BD"
				+ "."
				+ "beacon_id"
				+ " "
				+ "="
				+ " "
				+ "beacon_tag_data_and_beacon_data"
				+ "."
				+ "beacon_id"
				+ " "
				+ "AND"
				+ " "
				+ "beacon_tag_data_and_beacon_data"
				+ "."
				+ "beacon_tag_id"
				+ " "
				+ "="
				+ " ").append(tagId).append(")"
				+ ";");

		Cursor cursor = null;
		try {
			cursor = rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				ArrayList<PP3BBeaconStateDBEntity> beaconStateEntityList = new ArrayList<PP3BBeaconStateDBEntity>();
				do {
					PP3BBeaconStateDBEntity beaconStateEntity = new PP3BBeaconStateDBEntity();
					beaconStateEntity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					beaconStateEntity.setBeaconID(cursor.getInt(cursor.getColumnIndex("beacon_id")));
					beaconStateEntity.setBeaconState(cursor.getString(cursor.getColumnIndex("beacon_state")));
					beaconStateEntity.setBeaconAtTime(cursor.getString(cursor.getColumnIndex("beacon_at_time")));
					beaconStateEntity.setBeaconLeftTime(cursor.getString(cursor.getColumnIndex("beacon_left_time")));
					beaconStateEntity.setBeaconRegistTime(cursor.getString(cursor.getColumnIndex("beacon_regist_time")));
					beaconStateEntity.setBeaconRemoveTime(cursor.getString(cursor.getColumnIndex("beacon_remove_time")));
					beaconStateEntityList.add(beaconStateEntity);
				} while (cursor.moveToNext());
				return beaconStateEntityList;
			}
			return new ArrayList<PP3BBeaconStateDBEntity>();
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
