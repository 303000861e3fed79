/*
 * Reads the geo_tag_data table, which holds a name and a created value per geo tag ID, into
 * PP3GGeoTagDataDBEntity objects. Like the other DAOs it appends clauses to BaseDao's
 * selectAllSql(), runs them with rawQuery() and copies columns from the Cursor, closing it in a
 * finally block. findByGeoTagId fills one entity, while getEarliest returns a list ordered oldest
 * first.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataDBEntity;

/**
 * Dao -> geo_tag_data
 */
public final class GeoTagDataDao extends BaseDao {

	// コンストラクタ
	public GeoTagDataDao(SQLiteDatabase db){
		super(db, "geo_tag_data");
	}



	/**
	 * 位置情報ポイントIDを条件に取得
	 * @param geoTagId 位置情報ポイントID
	 * @return PP3GGeoTagDataDBEntity 位置情報ポイント
	 */
	public PP3GGeoTagDataDBEntity findByGeoTagId(int geoTagId){
		PP3GGeoTagDataDBEntity entity = null;
		StringBuilder sql = new StringBuilder(selectAllSql());
		sql.append(" WHERE geo_tag_id = " + geoTagId);
		sql.append(";");

		Cursor cursor = null;
		try {
			// The entity is created before the query, so a geo_tag_id with no rows returns an
			// entity with no fields set rather than null.
			entity = new PP3GGeoTagDataDBEntity();

			cursor = this.rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				int listCount = cursor.getCount();
				if (listCount == 0) {
					return null;
				}

				// Every matching row is written into the same entity, so with several rows for one
				// geo_tag_id the last row read wins; _id is not read here.
				for (int i=0; i<listCount; i++) {
					entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					entity.setGeoTagID(cursor.getInt(cursor.getColumnIndex("geo_tag_id")));
					entity.setGeoTagName(cursor.getString(cursor.getColumnIndex("geo_tag_name")));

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

		return entity;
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
			if (cursor.moveToFirst()) {
				// Row count of the whole table, 0 when it is empty.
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
	 * @return ArrayList<PP3GGeoTagDataDBEntity> 配置情報のリスト
	 */
	public ArrayList<PP3GGeoTagDataDBEntity> getEarliest(int limitCount) {
		StringBuilder sql = new StringBuilder(selectAllSql());
		// Oldest first by created, at most limitCount entities, each a fresh object unlike the
		// single one reused in findByGeoTagId.
		sql.append(" ORDER BY created ASC ");
		sql.append(" LIMIT " + limitCount);
		sql.append(";");


		ArrayList<PP3GGeoTagDataDBEntity> list = null;

		Cursor cursor = null;
		try {
			list = new ArrayList<PP3GGeoTagDataDBEntity>();

			cursor = this.rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				int listCount = cursor.getCount();
				if (listCount == 0) {
					return null;
				}

				for (int i=0; i<listCount; i++) {
					PP3GGeoTagDataDBEntity entity = new PP3GGeoTagDataDBEntity();
					entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					entity.setGeoTagID(cursor.getInt(cursor.getColumnIndex("geo_tag_id")));
					entity.setGeoTagName(cursor.getString(cursor.getColumnIndex("geo_tag_name")));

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
