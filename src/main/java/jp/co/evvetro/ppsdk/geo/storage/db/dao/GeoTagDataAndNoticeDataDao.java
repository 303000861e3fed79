/*
 * Reads and deletes rows of the geo_tag_data_and_notice_data table, which pairs a geo tag ID with
 * a notice ID, an event string and an inside push ID. Queries start from BaseDao's selectAllSql(),
 * run through rawQuery() and are copied row by row into PP3GGeoTagDataAndNoticeDataDBEntity
 * objects, while deletion compiles a DELETE statement on BaseDao's database. Every method builds
 * its SQL by concatenating integer values and releases its cursor or statement before returning.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataAndNoticeDataDBEntity;

/**
 * Dao -> geo_tag_data_and_notice_data
 */
public final class GeoTagDataAndNoticeDataDao extends BaseDao {

	// コンストラクタ
	public GeoTagDataAndNoticeDataDao(SQLiteDatabase db){
		super(db, "geo_tag_data_and_notice_data");
	}

	/**
	 * 位置情報ポイントIDを条件に取得
	 * @param geoTagId 位置情報ポイントID
	 * @return ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity> 配置情報のリスト
	 */
	public ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity> findByGeoTagId(int geoTagId){
		ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity> list = null;
		StringBuilder sql = new StringBuilder(selectAllSql());
		// geoTagId goes into the WHERE clause as an integer literal, so 8 gives WHERE geo_tag_id =
		// 8.
		sql.append(" WHERE geo_tag_id = " + geoTagId);
		sql.append(";");

		Cursor cursor = null;
		try {
			list = new ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>();

			cursor = this.rawQuery(sql.toString());
			// An empty result leaves moveToFirst false and the empty list is returned.
			if (cursor.moveToFirst()) {
				int listCount = cursor.getCount();
				if (listCount == 0) {
					return null;
				}

				for (int i=0; i<listCount; i++) {
					PP3GGeoTagDataAndNoticeDataDBEntity entity = new PP3GGeoTagDataAndNoticeDataDBEntity();
					// Each row maps six columns onto a new entity; created and event are read as
					// strings, the IDs as numbers.
					entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					entity.setGeoTagID(cursor.getInt(cursor.getColumnIndex("geo_tag_id")));
					entity.setNoticeID(cursor.getInt(cursor.getColumnIndex("notice_id")));
					entity.setEvent(cursor.getString(cursor.getColumnIndex("event")));
					entity.setInsidePushID(cursor.getInt(cursor.getColumnIndex("inside_push_id")));

					list.add(entity);
					cursor.moveToNext();
				}
			}
		} catch (Exception exception) {
			throw exception;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 位置情報ポイントIDを指定して複数レコードを削除
	 * @param tagIds 位置情報ポイントIDの配列
	 */
	public void deleteByGeoTagIds(ArrayList<Integer> tagIds){
		// tableName and database come from BaseDao; the statement is compiled against that same
		// database.
		StringBuilder sql = new StringBuilder("DELETE FROM ".concat(this.tableName));

		StringBuilder conditionSql = new StringBuilder();
		// Builds a comma-separated ID list, adding a comma only once the buffer is non-empty, so
		// [3, 7] becomes 3, 7 and the clause reads geo_tag_id IN(3, 7); a null element throws
		// NullPointerException at intValue.
		for (Integer tagId : tagIds) {
			if(conditionSql.length() > 0){
				conditionSql.append(", ");
			}
			conditionSql.append(tagId.intValue());
		}

		sql.append(" WHERE geo_tag_id IN(").append(conditionSql).append(");");

		SQLiteStatement statement = null;
		try{
			// The DELETE runs as a compiled SQLiteStatement, which the finally block closes even
			// when execution throws.
			statement = this.database.compileStatement(sql.toString());
			if(statement != null){
				// 実行
				statement.execute();
			}
		} catch (Exception exception) {
			throw exception;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}


	/**
	 * 件数を取得
	 * @return 件数
	 */
	public int count() {
		int count = 0;
		StringBuilder sql = new StringBuilder(selectAllSql());
		sql.append(";");

		Cursor cursor = null;
		try {
			cursor = this.rawQuery(sql.toString());
			// Returns the number of rows in the table, or 0 when the cursor has no first row.
			if (cursor.moveToFirst()) {
				count = cursor.getCount();
			}
		} catch (Exception exception) {
			throw exception;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}


	/**
	 * 古いものから取得
	 * @param limitCount 取得件数
	 * @return ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity> 配置情報のリスト
	 */
	public ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity> getEarliest(int limitCount) {
		StringBuilder sql = new StringBuilder(selectAllSql());
		// Oldest rows first by created, capped at limitCount, each mapped the same way as in
		// findByGeoTagId.
		sql.append(" ORDER BY created ASC ");
		sql.append(" LIMIT " + limitCount);
		sql.append(";");


		ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity> list = null;

		Cursor cursor = null;
		try {
			list = new ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>();

			cursor = this.rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				int listCount = cursor.getCount();
				if (listCount == 0) {
					return null;
				}

				for (int i=0; i<listCount; i++) {
					PP3GGeoTagDataAndNoticeDataDBEntity entity = new PP3GGeoTagDataAndNoticeDataDBEntity();
					entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					entity.setGeoTagID(cursor.getInt(cursor.getColumnIndex("geo_tag_id")));
					entity.setNoticeID(cursor.getInt(cursor.getColumnIndex("notice_id")));
					entity.setEvent(cursor.getString(cursor.getColumnIndex("event")));
					entity.setInsidePushID(cursor.getInt(cursor.getColumnIndex("inside_push_id")));

					list.add(entity);
					cursor.moveToNext();
				}
			}
		} catch (Exception exception) {
			throw exception;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

}
