/*
 * Maps the newest rows of tn_location, at most 10,000 ordered by created descending, into
 * PP3CLocationDBEntity objects, rounding the coordinates and the accuracy before storing them. The
 * cursor is closed in finally whether mapping succeeds or throws.
 */
package jp.co.evvetro.ppsdk.core.logdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity;

import kotlin.math.MathKt;

public final class LocationDao extends BaseDao {
    public LocationDao(SQLiteDatabase database) {
        super(database, "tn_location");
    }

    public final ArrayList readAll() {
        StringBuilder sb = new StringBuilder(buildSelectAllQuery());
        sb.append(" ORDER BY created DESC LIMIT 10000;");
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sb.toString());
            // moveToFirst is false for an empty result, so the list is returned empty. Otherwise
            // the loop advances the cursor once per row, up to getCount rows.
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                if (count != 0) {
                    for (int i = 0; i < count; i++) {
                        PP3CLocationDBEntity entity = new PP3CLocationDBEntity();
                        entity.setSource("vl");
                        // Coordinates rounded to 7 decimal places, accuracy to 2
                        entity.setLat(MathKt.roundToLong(cursor.getDouble(cursor.getColumnIndex("latitude")) * 1.0E7d) / 1.0E7d);
                        entity.setLon(MathKt.roundToLong(cursor.getDouble(cursor.getColumnIndex("longitude")) * 1.0E7d) / 1.0E7d);
                        // The accuracy is narrowed to float first: 12.3456 becomes 1234.56, rounds
                        // to 1235 and yields 12.35.
                        entity.setHorAc(MathKt.roundToLong(((float) cursor.getDouble(cursor.getColumnIndex("accuracy"))) * 100.0f) / 100.0f);
                        entity.setLocationTime(cursor.getLong(cursor.getColumnIndex("created")));
                        arrayList.add(entity);
                        cursor.moveToNext();
                    }
                }
            }
            return arrayList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
