/*
 * Reads the geo_data_and_s3file link table, which ties geo ids to S3 file path row ids. findOldest
 * maps up to limit rows into entities, oldest created first, and count reports how many rows the
 * table holds.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataAndS3FileDBEntity;

public final class GeoDataAndFilePathDao extends BaseDao {
    public GeoDataAndFilePathDao(SQLiteDatabase database) {
        super(database, "geo_data_and_s3file");
    }

    /**
     * For limit 10 the query is SELECT * FROM geo_data_and_s3file ORDER BY created ASC LIMIT 10;
     * so at most 10 entities come back, in cursor order. On an empty table moveToFirst is false,
     * and an empty list is returned.
     */
    public ArrayList<PP3GGeoDataAndS3FileDBEntity> findOldest(int limit) {
        StringBuilder sql = new StringBuilder(selectAllSql());
        sql.append(" ORDER BY created ASC ");
        sql.append(" LIMIT ").append(limit).append(";");
        ArrayList<PP3GGeoDataAndS3FileDBEntity> entityList = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                cursor = rawQuery(sql.toString());
                if (cursor.moveToFirst()) {
                    int viewCnt = cursor.getCount();
                    if (viewCnt == 0) {
                        return null;
                    }
                    for (int i = 0; i < viewCnt; i++) {
                        PP3GGeoDataAndS3FileDBEntity entity = new PP3GGeoDataAndS3FileDBEntity();
                        entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                        entity.setGeoS3FilePathID(cursor.getLong(cursor.getColumnIndex("geo_s3_file_path_id")));
                        entity.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")));
                        entityList.add(entity);
                        cursor.moveToNext();
                    }
                }
                return entityList;
            } catch (Exception e) {
                throw e;
            }
        } finally {
            // The cursor is closed in finally whether mapping finished or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts by fetching every row and reading getCount, so the cost grows with the table's size;
     * an empty table leaves moveToFirst false and gives 0.
     */
    public int count() {
        int size;
        StringBuilder sql = new StringBuilder(selectAllSql());
        sql.append(";");
        Cursor cursor = null;
        try {
            try {
                cursor = rawQuery(sql.toString());
                if (cursor.moveToFirst()) {
                    size = cursor.getCount();
                } else {
                    size = 0;
                }
                return size;
            } catch (Exception e) {
                throw e;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
