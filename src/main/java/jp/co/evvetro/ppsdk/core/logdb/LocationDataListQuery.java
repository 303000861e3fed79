/*
 * Reads every stored location-data string from the version-2 location database when execute runs.
 * It asks LocationDbHelper's factory for a helper, opens the database for reading, and hands it to
 * LocationDataDao, closing the helper afterwards.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.core.logdb.dao.LocationDataDao;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LocationDbHelper;

public final class LocationDataListQuery extends RetryableDbTask {
    public final ContextHolder holder;

    public LocationDataListQuery(ContextHolder contextHolder) {
        this.holder = contextHolder;
    }

    @Override
    public final Object execute() {
        ContextHolder contextHolder = this.holder;
        ArrayList arrayList = new ArrayList();
        SQLiteOpenHelper helper = LocationDbHelper.factory.getLocationDbV2(contextHolder.context);
        // A null helper yields an empty list rather than null, so callers can iterate over the
        // result without checking it.
        if (helper == null) {
            return arrayList;
        }
        try {
            SQLiteDatabase database = helper.getReadableDatabase();
            return new LocationDataDao(Objects.requireNonNull(database)).readAll();
        } finally {
            helper.close();
        }
    }
}
