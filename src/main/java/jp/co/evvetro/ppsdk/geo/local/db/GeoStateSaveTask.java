/*
 * Saves one geo state record, choosing update or insert by whether a row already exists for its
 * geo id. Under the lock shared with the other database tasks, execute opens a helper and queries
 * GeoStateDao.findByGeoIds with a one-element id list. It then hands the entity to the DAO's
 * update or insert. The DAO's Integer result is returned as is, and -1 stands for a missing helper
 * or a null DAO result. The helper is closed in finally.
 */
package jp.co.evvetro.ppsdk.geo.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.helper.GeoDatabaseHelper;

public final class GeoStateSaveTask extends RetryableDbTask {
    public final PP3GGeoStateDBEntity stateEntity;
    public final GeoDBAccessor dbContext;

    public GeoStateSaveTask(GeoDBAccessor context, PP3GGeoStateDBEntity stateEntity) {
        this.dbContext = context;
        this.stateEntity = stateEntity;
    }

    @Override
    public final Object execute() {
        try {
            synchronized (GeoDBAccessor.lock) {
                SQLiteOpenHelper dbHelper = null;
                try {
                    try {
                        dbHelper = GeoDatabaseHelper.DB_HELPER_INSTANCE.openDatabaseHelper(this.dbContext.context);
                        if (dbHelper == null) {
                            // -1 here signals that no helper could be opened, the same value used
                            // below when the DAO returns null.
                            return -1;
                        }
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // findByGeoIds takes a list, so the single geo id is wrapped; for example,
                        // geo id 42 becomes the list [42].
                        ArrayList<Integer> idList = new ArrayList<>();
                        idList.add(Integer.valueOf(this.stateEntity.getGeoID()));
                        GeoStateDao dao = new GeoStateDao(Objects.requireNonNull(db));
                        ArrayList<PP3GGeoStateDBEntity> stateList = dao.findByGeoIds(idList);
                        // An existing row for this geo id is updated, otherwise a new one is inserted
                        if (stateList != null && !stateList.isEmpty()) {
                            GeoStateDao dao2 = new GeoStateDao(db);
                            Integer update = dao2.update(this.stateEntity);
                            // A null from the DAO is mapped to -1, so this branch and the insert
                            // branch both return a non-null Integer.
                            return update != null ? update : -1;
                        }
                        GeoStateDao dao3 = new GeoStateDao(db);
                        Integer insert = dao3.insert(this.stateEntity);
                        return insert != null ? insert : -1;
                    } finally {
                        if (dbHelper != null) {
                            dbHelper.close();
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e2) {
            throw e2;
        }
    }
}
