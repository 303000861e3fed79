/*
 * Returns the raw _loc_data strings from location_data without parsing them, newest first by
 * _created and capped at 10,000 rows.
 */
package jp.co.evvetro.ppsdk.core.logdb.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class LocationDataDao extends BaseDao {
    public LocationDataDao(SQLiteDatabase database) {
        super(database, "location_data");
    }

    public final ArrayList readAll() {
        StringBuilder sb = new StringBuilder(buildSelectAllQuery());
        sb.append(" ORDER BY _created DESC LIMIT 10000;");
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sb.toString());
            // An empty result leaves the list empty. Otherwise each row adds one string in query
            // order, and the cursor is closed in finally.
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                if (count != 0) {
                    for (int i = 0; i < count; i++) {
                        arrayList.add(cursor.getString(cursor.getColumnIndex("_loc_data")));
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
