/*
 * Removes geo state rows matching the given ids via GeoStateDao.deleteByGeoIds, under
 * GeoDBAccessor.lock. It works on a writable database from a freshly opened helper, which is
 * closed in finally.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class DeleteEntriesTask extends RetryableDbTask {

    public final GeoDBAccessor manager;

    /**
     * A raw list handed unchanged to deleteByGeoIds; its element type is whatever that method
     * expects.
     */
    public final ArrayList items;

    public DeleteEntriesTask(final GeoDBAccessor manager, final ArrayList items) {
        this.manager = manager;
        this.items = items;
    }

    @Override
    public final Object execute() {

        synchronized (GeoDBAccessor.lock) {

            SQLiteOpenHelper dbHelper = null;
            SQLiteDatabase db;

            try {
                dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.manager.context);
                // FALSE signals that no helper could be opened; the TRUE below only means the
                // delete call did not throw.
                if (dbHelper == null) {
                    return Boolean.FALSE;
                }

                db = dbHelper.getWritableDatabase();
                new GeoStateDao(Objects.requireNonNull(db)).deleteByGeoIds(this.items);

            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }

            return Boolean.TRUE;
        }
    }
}
