/*
 * Reads rows of the geo_s3file_path table from the SQLite database given to the constructor; each
 * row holds an S3 file path, its mesh, two time strings and an update flag. Each finder adds a
 * WHERE, ORDER BY or LIMIT clause to the parent's base select and runs it through rawQuery. It
 * then maps columns by name into PP3GGeoS3FilePathDBEntity, turning update_flag into a boolean
 * that is true only for 1. String values are quoted with DatabaseUtils.sqlEscapeString, numbers
 * are appended directly, and every cursor is closed in a finally block.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoS3FilePathDBEntity;

public final class S3FilePathDao
extends BaseDao {
    /**
     * Binds the DAO to the geo_s3file_path table of the given database.
     */
    public S3FilePathDao(SQLiteDatabase database) {
        super(database, "geo_s3file_path");
    }

    // Returns an empty entity when no row matches, null only if the cursor reports no rows after moving to the first
    public final PP3GGeoS3FilePathDBEntity findByS3FilePath(String geoS3FilePath) {
        // The path is quoted by sqlEscapeString, so a path containing a single quote still matches
        // literally.
        StringBuilder stringBuilder = new StringBuilder(this.selectAllSql());
        stringBuilder.append(" WHERE geo_s3_file_path = ").append(DatabaseUtils.sqlEscapeString(geoS3FilePath)).append(";");
        PP3GGeoS3FilePathDBEntity entity = new PP3GGeoS3FilePathDBEntity();
        Cursor cursor = null;
        try {
            cursor = this.rawQuery(stringBuilder.toString());
            boolean bl = cursor.moveToFirst();
            if (!bl) {
                return entity;
            }
            int n = cursor.getCount();
            if (n == 0) {
                return null;
            }
            int n2 = 0;
            // The same entity is refilled on each pass, so when several rows share the path the
            // last row read wins. With two matches, the second row's values are returned.
            while (n2 < n) {
                entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                entity.setGeoS3FilePath(cursor.getString(cursor.getColumnIndex("geo_s3_file_path")));
                entity.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
                entity.setGeoMesh(cursor.getString(cursor.getColumnIndex("geo_mesh")));
                int state = cursor.getInt(cursor.getColumnIndex("update_flag"));
                // Any update_flag other than 1, such as 0 or 2, becomes false.
                entity.setUpdateFlag(state == 1);
                cursor.moveToNext();
                ++n2;
            }
            return entity;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the next page of up to n rows whose path sorts after lastPath, in path order, so
     * passing the last path of one page fetches the following page. For paths a, b and c, lastPath
     * a and n = 2 give b then c. A null lastPath becomes the empty string, so the page starts at
     * the first non-empty path.
     */
    public final ArrayList<PP3GGeoS3FilePathDBEntity> findPageAfterPath(String lastPath, int n) {
        String afterPath = lastPath;
        if (lastPath == null) {
            afterPath = "";
        }
        StringBuilder stringBuilder = new StringBuilder(this.selectAllSql());
        stringBuilder.append(" WHERE geo_s3_file_path > ").append(DatabaseUtils.sqlEscapeString(afterPath));
        stringBuilder.append(" ORDER BY geo_s3_file_path ASC ");
        stringBuilder.append(" LIMIT ").append(n).append(";");
        ArrayList<PP3GGeoS3FilePathDBEntity> entityList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.rawQuery(stringBuilder.toString());
            boolean bl = cursor.moveToFirst();
            if (!bl) {
                return entityList;
            }
            // n is reused to hold the number of returned rows, which LIMIT keeps at or below a
            // non-negative requested size.
            n = cursor.getCount();
            if (n == 0) {
                return null;
            }
            int n2 = 0;
            while (n2 < n) {
                PP3GGeoS3FilePathDBEntity entity = new PP3GGeoS3FilePathDBEntity();
                entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                entity.setGeoS3FilePath(cursor.getString(cursor.getColumnIndex("geo_s3_file_path")));
                entity.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
                entity.setGeoMesh(cursor.getString(cursor.getColumnIndex("geo_mesh")));
                int state = cursor.getInt(cursor.getColumnIndex("update_flag"));
                entity.setUpdateFlag(state == 1);
                entityList.add(entity);
                cursor.moveToNext();
                ++n2;
            }
            return entityList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns up to n rows, earliest created text first, with the same empty-list and null rules
     * as the page query.
     */
    public final ArrayList<PP3GGeoS3FilePathDBEntity> findOldest(int n) {
        StringBuilder stringBuilder = new StringBuilder(this.selectAllSql());
        stringBuilder.append(" ORDER BY created ASC ");
        stringBuilder.append(" LIMIT ").append(n).append(";");
        ArrayList<PP3GGeoS3FilePathDBEntity> entityList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.rawQuery(stringBuilder.toString());
            boolean bl = cursor.moveToFirst();
            if (!bl) {
                return entityList;
            }
            n = cursor.getCount();
            if (n == 0) {
                return null;
            }
            int n2 = 0;
            while (n2 < n) {
                PP3GGeoS3FilePathDBEntity entity = new PP3GGeoS3FilePathDBEntity();
                entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                entity.setGeoS3FilePath(cursor.getString(cursor.getColumnIndex("geo_s3_file_path")));
                entity.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
                entity.setGeoMesh(cursor.getString(cursor.getColumnIndex("geo_mesh")));
                int state = cursor.getInt(cursor.getColumnIndex("update_flag"));
                entity.setUpdateFlag(state == 1);
                entityList.add(entity);
                cursor.moveToNext();
                ++n2;
            }
            return entityList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every row whose geo_mesh is in the list and whose update_flag equals n. Meshes [A,
     * B] with n = 1 give WHERE update_flag = 1 AND geo_mesh IN('A', 'B').
     */
    public final ArrayList<PP3GGeoS3FilePathDBEntity> findByMeshesAndUpdateFlag(ArrayList<String> geoMeshes, int n) {
        StringBuilder stringBuilder = new StringBuilder(this.selectAllSql());
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder.append(" WHERE update_flag = ").append(n).append(" AND geo_mesh IN(");
        for (String keyword : geoMeshes) {
            if (stringBuilder2.length() > 0) {
                stringBuilder2.append(", ");
            }
            // Each mesh is quoted on its own, so a mesh containing a comma or a quote stays a
            // single value.
            stringBuilder2.append(DatabaseUtils.sqlEscapeString(keyword));
        }
        stringBuilder.append(stringBuilder2).append(");");
        ArrayList<PP3GGeoS3FilePathDBEntity> entityList = new ArrayList<>();
        Cursor query = null;
        try {
            query = this.rawQuery(stringBuilder.toString());
            boolean bl = query.moveToFirst();
            if (!bl) {
                return entityList;
            }
            // This loop walks the rows with do-while on moveToNext instead of a counted loop, so
            // the method always returns a list, and one with no matches is empty.
            do {
                PP3GGeoS3FilePathDBEntity entity = new PP3GGeoS3FilePathDBEntity();
                entity.setId(query.getLong(query.getColumnIndex("_id")));
                entity.setCreated(query.getString(query.getColumnIndex("created")));
                entity.setGeoS3FilePath(query.getString(query.getColumnIndex("geo_s3_file_path")));
                entity.setLastUpdateTime(query.getString(query.getColumnIndex("last_update_time")));
                entity.setGeoMesh(query.getString(query.getColumnIndex("geo_mesh")));
                int state = query.getInt(query.getColumnIndex("update_flag"));
                entity.setUpdateFlag(state == 1);
                entityList.add(entity);
            } while (query.moveToNext());
            return entityList;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Counts rows by loading every row and reading getCount. On an empty table moveToFirst fails,
     * so the result stays 0.
     */
    public final int count() {
        StringBuilder stringBuilder = new StringBuilder(this.selectAllSql());
        stringBuilder.append(";");
        Cursor cursor = null;
        int n = 0;
        try {
            cursor = this.rawQuery(stringBuilder.toString());
            boolean bl = cursor.moveToFirst();
            if (bl) {
                n = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return n;
    }
}
