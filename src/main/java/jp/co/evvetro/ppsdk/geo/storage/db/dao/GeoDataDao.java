/*
 * Queries the geo_data table and maps each row's created, geo_id and geo_data columns into
 * PP3GGeoDataDBEntity objects. Lookups by push id go through geo_tag_data_and_geo_data and
 * geo_tag_data_and_notice_data, and lookups by mesh go through geo_data_and_s3file and
 * geo_s3file_path. There are also direct lookups by geo id, oldest-first reads and a row count.
 * Each finder builds its SQL as text, runs it through rawQuery, walks the cursor once and closes
 * it in finally; when no rows match it returns an empty list.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataDBEntity;


public final class GeoDataDao extends BaseDao {
    /**
     * Selects geo rows whose geo_id is linked to a tag that has a notice row with inside_push_id
     * equal to pushId. Because the filter uses nested EXISTS clauses rather than joins, each geo
     * row appears at most once even when several tags match. pushId is an int, so appending it
     * yields a plain numeric literal; for example, 7 gives inside_push_id = 7.
     */
    public ArrayList<PP3GGeoDataDBEntity> findByPushId(int pushId) {
        StringBuilder sql = new StringBuilder("SELECT GD.* FROM geo_data AS GD WHERE EXISTS (  SELECT *  FROM geo_tag_data_and_geo_data WHERE GD.geo_id = geo_tag_data_and_geo_data.geo_id AND EXISTS (  SELECT *  FROM geo_tag_data_and_notice_data AS TN WHERE geo_tag_data_and_geo_data.geo_tag_id = TN.geo_tag_id AND TN.inside_push_id = ").append(pushId).append("));");
        ArrayList<PP3GGeoDataDBEntity> entityList = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                cursor = rawQuery(sql.toString());
                if (cursor.moveToFirst()) {
                    int viewCnt = cursor.getCount();
                    if (viewCnt == 0) {
                        return null;
                    }
                    // The loop reads getCount rows and moves forward after each one; only created,
                    // geo_id and geo_data are copied into each entity.
                    for (int i = 0; i < viewCnt; i++) {
                        PP3GGeoDataDBEntity geoDataDB = new PP3GGeoDataDBEntity();
                        geoDataDB.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                        geoDataDB.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")));
                        geoDataDB.setGeoData(cursor.getString(cursor.getColumnIndex("geo_data")));
                        entityList.add(geoDataDB);
                        cursor.moveToNext();
                    }
                }
                return entityList;
            } catch (Exception e) {
                throw e;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Binds the DAO to the geo_data table, which selectAllSql and count use.
     */
    public GeoDataDao(SQLiteDatabase database) {
        super(database, "geo_data");
    }

    /**
     * Selects geo rows linked through geo_data_and_s3file to a file path row whose geo_mesh is in
     * meshes. Results can be limited to geo ids above geoIdGreaterThan, are ordered by geo_id
     * ascending, and are capped by limit. Passing the last geo_id of one page as geoIdGreaterThan
     * fetches the next page. With meshes [a, b], 100 and 20, the tail of the query reads geo_mesh
     * IN('a', 'b'))) AND GD.geo_id > 100 ORDER BY  GD.geo_id ASC  LIMIT 20;
     */
    public ArrayList<PP3GGeoDataDBEntity> findByMeshes(ArrayList<String> meshes, Integer geoIdGreaterThan, Integer limit) {
        StringBuilder sql = new StringBuilder("SELECT GD.* FROM geo_data AS GD WHERE EXISTS (");
        sql.append("  SELECT *");
        sql.append("  FROM geo_data_and_s3file");
        sql.append(" WHERE GD.geo_id = geo_data_and_s3file.geo_id");
        sql.append(" AND EXISTS (");
        sql.append("  SELECT *");
        sql.append("  FROM geo_s3file_path");
        sql.append(" AS GP WHERE GP._id = geo_data_and_s3file.geo_s3_file_path_id");
        sql.append(" AND GP.geo_mesh IN(");
        StringBuilder sqlB = new StringBuilder();
        Iterator<String> iterator = meshes.iterator();
        while (iterator.hasNext()) {
            String mesh = iterator.next();
            if (sqlB.length() > 0) {
                sqlB.append(", ");
            }
            // sqlEscapeString wraps each mesh in single quotes and doubles any quote inside it, so
            // the mesh text becomes a string literal rather than SQL.
            sqlB.append(DatabaseUtils.sqlEscapeString(mesh));
        }
        sql.append((CharSequence) sqlB);
        // The three parentheses close the IN list, the inner EXISTS and the outer EXISTS, in that
        // order; the geo id filter must come after them so that it applies to GD.
        sql.append(")))");
        if (geoIdGreaterThan != null) {
            sql.append(" AND GD.geo_id > ");
            sql.append(geoIdGreaterThan.intValue());
        }
        sql.append(" ORDER BY  GD.geo_id ASC ");
        if (limit != null) {
            sql.append(" LIMIT ");
            sql.append(limit.intValue());
        }
        sql.append(";");
        ArrayList<PP3GGeoDataDBEntity> entityList = new ArrayList<>();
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
                        PP3GGeoDataDBEntity geoDataDB = new PP3GGeoDataDBEntity();
                        geoDataDB.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                        geoDataDB.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")));
                        geoDataDB.setGeoData(cursor.getString(cursor.getColumnIndex("geo_data")));
                        entityList.add(geoDataDB);
                        cursor.moveToNext();
                    }
                }
                return entityList;
            } catch (Exception e) {
                throw e;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Selects geo_data rows whose geo_id is in geoList; for example, [3, 7] builds SELECT * FROM
     * geo_data WHERE geo_id IN(3, 7);. A duplicated id still matches its row only once, and a null
     * element throws when intValue unboxes it.
     */
    public ArrayList<PP3GGeoDataDBEntity> findByGeoIds(ArrayList<Integer> geoList) {
        StringBuilder sql = new StringBuilder(selectAllSql());
        StringBuilder sqlB = new StringBuilder();
        sql.append(" WHERE geo_id IN(");
        Iterator<Integer> iterator = geoList.iterator();
        while (iterator.hasNext()) {
            int geoId = iterator.next().intValue();
            // A separator goes before every id except the first; the first is detected by the
            // builder still being empty.
            if (sqlB.length() > 0) {
                sqlB.append(", ");
            }
            sqlB.append(geoId);
        }
        sql.append((CharSequence) sqlB);
        sql.append(");");
        ArrayList<PP3GGeoDataDBEntity> entityList = new ArrayList<>();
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
                        PP3GGeoDataDBEntity geoDataDB = new PP3GGeoDataDBEntity();
                        geoDataDB.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                        geoDataDB.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")));
                        geoDataDB.setGeoData(cursor.getString(cursor.getColumnIndex("geo_data")));
                        entityList.add(geoDataDB);
                        cursor.moveToNext();
                    }
                }
                return entityList;
            } catch (Exception e) {
                throw e;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns up to limit geo rows ordered by created ascending; for example, limit 3 gives the
     * three earliest. The ordering compares the stored text of created.
     */
    public ArrayList<PP3GGeoDataDBEntity> findOldest(int limit) {
        StringBuilder sql = new StringBuilder(selectAllSql());
        sql.append(" ORDER BY created ASC ");
        sql.append(" LIMIT ").append(limit).append(";");
        ArrayList<PP3GGeoDataDBEntity> entityList = new ArrayList<>();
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
                        PP3GGeoDataDBEntity geoDataDB = new PP3GGeoDataDBEntity();
                        geoDataDB.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                        geoDataDB.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")));
                        geoDataDB.setGeoData(cursor.getString(cursor.getColumnIndex("geo_data")));
                        entityList.add(geoDataDB);
                        cursor.moveToNext();
                    }
                }
                return entityList;
            } catch (Exception e) {
                throw e;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts rows by loading the whole table into a cursor and reading getCount; on an empty table
     * moveToFirst is false and the result is 0.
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
