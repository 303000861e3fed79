/*
 * Queries beacon state for the string ids in ids filtered by type, passing both to
 * BeaconStateDao.loadBeaconIdsByState under BeaconDBAccessor.LOCK. The helper is fetched on each
 * call and closed in a finally block that sits inside the synchronized block, so it is closed
 * before the lock is released.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.beacon.storage.helper.BeaconDbOpenHelper;

/**
 * Loads beacon state rows for {@code ids} filtered by {@code type} under the accessor lock.
 */
public final class BeaconStateQueryTask extends RetryingDbTask {

    public final BeaconDBAccessor manager;
    public final ArrayList<String> ids;
    /**
     * Forwarded unchanged to the DAO together with ids; neither value is checked for null here.
     */
    public final String type;

    public BeaconStateQueryTask(BeaconDBAccessor manager, ArrayList<String> ids, String type) {
        this.manager = manager;
        this.ids = ids;
        this.type = type;
    }

    @Override
    public final Object execute() {
        synchronized (BeaconDBAccessor.LOCK) {
            SQLiteOpenHelper h = null;
            try {
                h = BeaconDbOpenHelper.provider.getHelper(manager.context);
                if (h == null) {
                    return null;
                }
                SQLiteDatabase db = h.getReadableDatabase();
                return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconStateDao(Objects.requireNonNull(db)).loadBeaconIdsByState(ids, type);
            } finally {
                if (h != null) {
                    h.close();
                }
            }
        }
    }
}
