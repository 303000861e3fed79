/*
 * Reads rows of the geo_tag_data_and_geo_data table, which links geo tag IDs to geo IDs, into
 * PP3GGeoTagDataAndGeoDataDBEntity lists. Each method appends clauses to the base query from
 * BaseDao's selectAllSql(), runs it with rawQuery() and walks the Cursor row by row, copying _id,
 * created, geo_tag_id and geo_id. The class only reads, keeps no state beyond what it hands to
 * BaseDao, and each call opens and closes its own cursor.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataAndGeoDataDBEntity;

/**
 * Dao -> geo_tag_data_and_geo_data
 */
public final class GeoTagDataAndGeoDataDao extends BaseDao {

	// コンストラクタ
	public GeoTagDataAndGeoDataDao(SQLiteDatabase db){
		// Binds this DAO to the geo_tag_data_and_geo_data table through BaseDao, whose
		// selectAllSql() and rawQuery() the queries below build on.
		super(db, "geo_tag_data_and_geo_data");
	}

	/**
	 * エリアIDを条件に取得
	 * @param geoId エリアID
	 * @param geoTagId 位置情報ポイントID
	 * @return ArrayList<PP3GGeoTagDataAndGeoDataDBEntity> 配置情報のリスト
	 */
	public ArrayList<PP3GGeoTagDataAndGeoDataDBEntity> findByGeoId(int geoId, Integer geoTagId){
		ArrayList<PP3GGeoTagDataAndGeoDataDBEntity> list = null;
		StringBuilder sql = new StringBuilder(selectAllSql());
		// Both IDs are ints concatenated straight into the SQL text; geoId 5 and geoTagId 12 give
		// WHERE geo_id = 5 AND geo_tag_id = 12, while a null geoTagId filters on geo_id alone.
		sql.append(" WHERE geo_id = " + geoId);
		if(geoTagId != null){
			sql.append(" AND geo_tag_id = " + geoTagId.intValue());
		}
		sql.append(";");

		Cursor cursor = null;
		try {
			list = new ArrayList<PP3GGeoTagDataAndGeoDataDBEntity>();

			cursor = this.rawQuery(sql.toString());
			// When the query returns no rows moveToFirst is false, so the method returns the empty
			// list built above.
			if (cursor.moveToFirst()) {
				int listCount = cursor.getCount();
				if (listCount == 0) {
					return null;
				}

				// The loop runs getCount times, reading the row under the cursor and then
				// advancing it, so the list keeps the cursor's row order.
				for (int i=0; i<listCount; i++) {
					PP3GGeoTagDataAndGeoDataDBEntity entity = new PP3GGeoTagDataAndGeoDataDBEntity();
					entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					entity.setGeoTagID(cursor.getInt(cursor.getColumnIndex("geo_tag_id")));
					entity.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")));

					list.add(entity);
					cursor.moveToNext();
				}
			}
		} catch (Exception exception) {
			throw exception;
		} finally {
			// The cursor is closed whether the rows are read or the exception is rethrown.
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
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
			// count is the row count of the full selection, and stays 0 when the table is empty.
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
	 * @return ArrayList<PP3GGeoTagDataAndGeoDataDBEntity> 配置情報のリスト
	 */
	public ArrayList<PP3GGeoTagDataAndGeoDataDBEntity> getEarliest(int limitCount) {
		StringBuilder sql = new StringBuilder(selectAllSql());
		// Rows are sorted by created ascending and cut at limitCount, so a limit of 3 yields the
		// three oldest rows and a limit of 0 yields an empty list.
		sql.append(" ORDER BY created ASC ");
		sql.append(" LIMIT " + limitCount);
		sql.append(";");


		ArrayList<PP3GGeoTagDataAndGeoDataDBEntity> list = null;

		Cursor cursor = null;
		try {
			list = new ArrayList<PP3GGeoTagDataAndGeoDataDBEntity>();

			cursor = this.rawQuery(sql.toString());
			if (cursor.moveToFirst()) {
				int listCount = cursor.getCount();
				if (listCount == 0) {
					return null;
				}

				for (int i=0; i<listCount; i++) {
					PP3GGeoTagDataAndGeoDataDBEntity entity = new PP3GGeoTagDataAndGeoDataDBEntity();
					entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
					entity.setGeoTagID(cursor.getInt(cursor.getColumnIndex("geo_tag_id")));
					entity.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")));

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
