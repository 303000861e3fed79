/*
 * Reads the GeoStateDao rows for one tag id through findByTagId and returns them as an ArrayList;
 * it uses a readable database and writes nothing. execute holds GeoDBAccessor.lock while it opens
 * a helper from the accessor's context. The finally block closes that helper whether the query
 * returns or throws.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class RemoveIdTask extends RetryableDbTask {
    public final GeoDBAccessor store;
    public final int id;

    public RemoveIdTask(GeoDBAccessor store, int id) {
        this.store = store;
        this.id = id;
    }

    @Override
    public Object execute() {
        synchronized (GeoDBAccessor.lock) {
            SQLiteOpenHelper helper = null;

            ArrayList result;

            try {
                helper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(
                        this.store.context);
                if (helper == null) {
                    // With no helper the method returns null without touching the database.
                    return null;
                } else {
                    SQLiteDatabase db = Objects.requireNonNull(helper.getReadableDatabase());
                    GeoStateDao dao = new GeoStateDao(db);
                    result = dao.findByTagId(this.id);
                    return result;
                }
            } catch (Exception e) {
                throw e;
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
