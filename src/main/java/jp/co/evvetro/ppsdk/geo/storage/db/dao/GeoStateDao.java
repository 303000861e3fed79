/*
 * Reads and writes rows of the geo_state table in the SQLite database given to the constructor.
 * Each query method builds SQL text on top of the parent's base select and runs it through
 * rawQuery. It copies every column of each row, by name, into a new PP3GGeoStateDBEntity and
 * closes the cursor in a finally block. Deletes are compiled into an SQLiteStatement and executed
 * once, while insert and update go through ContentValues. The cutoff filters take string arguments
 * and compare them against the stored columns as SQL text, so callers must pass times in the
 * stored format.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity;


public final class GeoStateDao
extends BaseDao {
    /**
     * Binds this DAO to the given database and the geo_state table name, which the SQL below reads
     * back through tableName.
     */
    public GeoStateDao(SQLiteDatabase database) {
        super(database, "geo_state");
    }

    /**
     * Returns up to n rows with the lowest created values first, so findOldest(3) on a five-row
     * table gives the three earliest rows. The number n goes straight into the LIMIT clause, and
     * in SQLite a negative limit means no cap.
     */
    public final ArrayList<PP3GGeoStateDBEntity> findOldest(int n) {
        StringBuilder stringBuilder = new StringBuilder(this.selectAllSql());
        stringBuilder.append(" ORDER BY created ASC LIMIT ").append(n).append(";");
        ArrayList<PP3GGeoStateDBEntity> entityArrayList = new ArrayList<PP3GGeoStateDBEntity>();
        Cursor cursor = null;
        try {
            cursor = this.rawQuery(stringBuilder.toString());
            boolean bl = cursor.moveToFirst();
            // When there are no rows the result is an empty list, not null, so callers can iterate
            // it directly.
            if (!bl) {
                return entityArrayList;
            }
            int n2 = cursor.getCount();
            // Null comes back only if the cursor reaches a first row and yet reports a count of
            // zero.
            if (n2 == 0) {
                return null;
            }
            int n3 = 0;
            // Reads exactly getCount rows and advances the cursor after each one. Column indices
            // are looked up by name on every row, so the column order of the table does not
            // matter.
            while (n3 < n2) {
                PP3GGeoStateDBEntity entity = new PP3GGeoStateDBEntity();
                entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                entity.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")));
                entity.setGeoState(cursor.getString(cursor.getColumnIndex("geo_state")));
                entity.setGeoAtTime(cursor.getString(cursor.getColumnIndex("geo_at_time")));
                entity.setGeoLeftTime(cursor.getString(cursor.getColumnIndex("geo_left_time")));
                entity.setGeoInsideTime(cursor.getString(cursor.getColumnIndex("geo_inside_time")));
                entity.setGeoRegistTime(cursor.getString(cursor.getColumnIndex("geo_regist_time")));
                entity.setGeoRemoveTime(cursor.getString(cursor.getColumnIndex("geo_remove_time")));
                entityArrayList.add(entity);
                cursor.moveToNext();
                ++n3;
            }
            return entityArrayList;
        } finally {
            // The finally block closes the cursor on every return path, including the early
            // returns of an empty list or null.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every row whose geo_id is in the list, in no set order because the SQL has no ORDER
     * BY. For [4, 9] the clause becomes WHERE geo_id IN(4, 9), and a null element throws when
     * intValue is called on it.
     */
    public final ArrayList<PP3GGeoStateDBEntity> findByGeoIds(ArrayList<Integer> geoIds) {
        StringBuilder stringBuilder = new StringBuilder(this.selectAllSql());
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder.append(" WHERE geo_id IN(");
        for (Number geoId : geoIds) {
            // A separator goes before every id except the first, which keeps a leading comma out
            // of the list.
            if (stringBuilder2.length() > 0) {
                stringBuilder2.append(", ");
            }
            stringBuilder2.append(geoId.intValue());
        }
        stringBuilder.append(stringBuilder2).append(");");
        ArrayList<PP3GGeoStateDBEntity> entityArrayList = new ArrayList<PP3GGeoStateDBEntity>();
        Cursor cursor = null;
        try {
            cursor = this.rawQuery(stringBuilder.toString());
            boolean bl = cursor.moveToFirst();
            // The empty-list and null returns follow the same rules as in findOldest.
            if (!bl) {
                return entityArrayList;
            }
            int n2 = cursor.getCount();
            if (n2 == 0) {
                return null;
            }
            int n3 = 0;
            while (n3 < n2) {
                PP3GGeoStateDBEntity entity = new PP3GGeoStateDBEntity();
                entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                entity.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")));
                entity.setGeoState(cursor.getString(cursor.getColumnIndex("geo_state")));
                entity.setGeoAtTime(cursor.getString(cursor.getColumnIndex("geo_at_time")));
                entity.setGeoLeftTime(cursor.getString(cursor.getColumnIndex("geo_left_time")));
                entity.setGeoInsideTime(cursor.getString(cursor.getColumnIndex("geo_inside_time")));
                entity.setGeoRegistTime(cursor.getString(cursor.getColumnIndex("geo_regist_time")));
                entity.setGeoRemoveTime(cursor.getString(cursor.getColumnIndex("geo_remove_time")));
                entityArrayList.add(entity);
                cursor.moveToNext();
                ++n3;
            }
            return entityArrayList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Deletes at most 1000 "out" states that were left before the given time
    public final void deleteLeftBefore(String leftBefore) {
        // The subquery picks up to 1000 ids with the earliest left times. The outer DELETE then
        // removes every row carrying one of those ids, whatever that row's own state.
        StringBuilder stringBuilder = new StringBuilder("DELETE FROM " + this.tableName);
        // The cutoff and the state literal both pass through sqlEscapeString, which wraps each in
        // single quotes and doubles any quote inside. geo_left_time is compared as text, so the
        // cutoff must share its format.
        stringBuilder.append(" WHERE geo_id IN (  SELECT geo_id FROM geo_state WHERE geo_left_time < ")
                .append(DatabaseUtils.sqlEscapeString(leftBefore)).append(" AND geo_state = ")
                .append(DatabaseUtils.sqlEscapeString("out")).append(" ORDER BY geo_left_time LIMIT 1000);");
        SQLiteStatement statement = null;
        try {
            // The statement is executed once and closed in the finally block, even if execute
            // throws.
            statement = this.database.compileStatement(stringBuilder.toString());
            if (statement != null) {
                statement.execute();
            }
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Removes every row whose geo_id appears in the list, building the id list the same way as
     * findByGeoIds. An id with no matching row is simply ignored.
     */
    public final void deleteByGeoIds(ArrayList<Integer> geoIds) {
        StringBuilder stringBuilder = new StringBuilder("DELETE FROM " + this.tableName);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder.append(" WHERE geo_id IN(");
        for (Number geoId : geoIds) {
            if (stringBuilder2.length() > 0) {
                stringBuilder2.append(", ");
            }
            stringBuilder2.append(geoId.intValue());
        }
        stringBuilder.append(stringBuilder2).append(");");
        SQLiteStatement statement = null;
        try {
            statement = this.database.compileStatement(stringBuilder.toString());
            if (statement != null) {
                statement.execute();
            }
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Stores the entity as a new row and returns the entity's geo id, not the SQLite row id.
     * SQLiteDatabase.insert returns -1 on failure, and that case returns null here.
     */
    public final Integer insert(PP3GGeoStateDBEntity geoState) {
        ContentValues contentValues = new ContentValues();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        contentValues.put("created", simpleDateFormat.format(new Date()));
        contentValues.put("geo_id", Integer.valueOf(geoState.getGeoID()));
        contentValues.put("geo_state", geoState.getGeoState());
        contentValues.put("geo_at_time", geoState.getGeoAtTime());
        contentValues.put("geo_left_time", geoState.getGeoLeftTime());
        contentValues.put("geo_inside_time", geoState.getGeoInsideTime());
        contentValues.put("geo_regist_time", geoState.getGeoRegistTime());
        contentValues.put("geo_remove_time", geoState.getGeoRemoveTime());
        // created takes the value of TimestampUtils.currentTimestamp(), so the entity's own
        // created value is never stored.
        contentValues.put("created", TimestampUtils.currentTimestamp());
        if (this.database.insert(this.tableName, null, contentValues) > -1) {
            return geoState.getGeoID();
        }
        return null;
    }

    /**
     * Rewrites every column, including created, of all rows whose geo_id matches the entity, then
     * returns that geo_id, or null when no row matches.
     */
    public final Integer update(PP3GGeoStateDBEntity geoState) {
        ContentValues contentValues = new ContentValues();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        contentValues.put("created", simpleDateFormat.format(new Date()));
        contentValues.put("geo_id", Integer.valueOf(geoState.getGeoID()));
        contentValues.put("geo_state", geoState.getGeoState());
        contentValues.put("geo_at_time", geoState.getGeoAtTime());
        contentValues.put("geo_left_time", geoState.getGeoLeftTime());
        contentValues.put("geo_inside_time", geoState.getGeoInsideTime());
        contentValues.put("geo_regist_time", geoState.getGeoRegistTime());
        contentValues.put("geo_remove_time", geoState.getGeoRemoveTime());
        // The geo id is the single bound argument for geo_id = ?, so the matched rows keep the
        // same id they were found by.
        String[] whereArgs = new String[]{String.valueOf(geoState.getGeoID())};
        contentValues.put("created", TimestampUtils.currentTimestamp());
        // update returns the number of changed rows. Any count above zero returns the id,
        // including when several rows share it.
        if (this.database.update(this.tableName, contentValues, "geo_id = ?", whereArgs) > 0) {
            return geoState.getGeoID();
        }
        return null;
    }

    /**
     * Deletes every row whose created text sorts below the cutoff, with no cap on the number of
     * rows. A cutoff equal to the newest created value removes all older rows but keeps the rows
     * equal to it.
     */
    public final void deleteCreatedBefore(String createdBefore) {
        StringBuilder stringBuilder = new StringBuilder("DELETE FROM " + this.tableName);
        stringBuilder.append(" WHERE created < ").append(DatabaseUtils.sqlEscapeString(createdBefore)).append(";");
        SQLiteStatement statement = null;
        try {
            statement = this.database.compileStatement(stringBuilder.toString());
            if (statement != null) {
                statement.execute();
            }
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Lists states for the geo_data rows linked to tag n through geo_tag_data_and_geo_data.
     * created and geo_id come from geo_data. The LEFT JOIN keeps a geo_data row that has no
     * geo_state row, and its state fields then read as null.
     */
    public final ArrayList<PP3GGeoStateDBEntity> findByTagId(int n) {
        // n is appended as an integer, so only digits enter the SQL. Because the link table is
        // tested with EXISTS, a geo id linked to the tag several times still yields one entity per
        // matching state row, not one per link.
        StringBuilder stringBuilder = new StringBuilder("SELECT GD.created, GD.geo_id, GS.geo_state, GS.geo_at_time, GS.geo_left_time, GS.geo_inside_time, GS.geo_regist_time, GS.geo_remove_time FROM geo_data AS GD LEFT JOIN geo_state AS GS ON GD.geo_id = GS.geo_id WHERE EXISTS (  SELECT *  FROM geo_tag_data_and_geo_data AS TG WHERE GD.geo_id = TG.geo_id AND TG.geo_tag_id = ").append(n).append(");");
        ArrayList<PP3GGeoStateDBEntity> entityArrayList = new ArrayList<PP3GGeoStateDBEntity>();
        Cursor cursor = null;
        try {
            cursor = this.rawQuery(stringBuilder.toString());
            boolean bl = cursor.moveToFirst();
            if (!bl) {
                return entityArrayList;
            }
            int n2 = cursor.getCount();
            if (n2 == 0) {
                return null;
            }
            int n3 = 0;
            while (n3 < n2) {
                PP3GGeoStateDBEntity entity = new PP3GGeoStateDBEntity();
                entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                entity.setGeoID(cursor.getInt(cursor.getColumnIndex("geo_id")));
                entity.setGeoState(cursor.getString(cursor.getColumnIndex("geo_state")));
                entity.setGeoAtTime(cursor.getString(cursor.getColumnIndex("geo_at_time")));
                entity.setGeoLeftTime(cursor.getString(cursor.getColumnIndex("geo_left_time")));
                entity.setGeoInsideTime(cursor.getString(cursor.getColumnIndex("geo_inside_time")));
                entity.setGeoRegistTime(cursor.getString(cursor.getColumnIndex("geo_regist_time")));
                entity.setGeoRemoveTime(cursor.getString(cursor.getColumnIndex("geo_remove_time")));
                entityArrayList.add(entity);
                cursor.moveToNext();
                ++n3;
            }
            return entityArrayList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Counts rows by loading the whole table into a cursor and reading getCount. On an empty table
     * moveToFirst fails, so n stays 0.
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
