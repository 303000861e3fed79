/*
 * Reads the tag-and-notice rows for one beacon tag id through
 * BeaconTagAndNoticeDataDao.findByBeaconTagId, holding BeaconDBAccessor.LOCK across the lookup,
 * the query and the helper close.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.beacon.storage.helper.BeaconDbOpenHelper;

/**
 * Loads the tag-and-notice rows for one beacon tag id under the accessor lock.
 */
public final class TagAndNoticeByIdTask extends RetryingDbTask {

    public final BeaconDBAccessor manager;
    /**
     * Passed unchanged as the beacon tag id; no range check is made here, so zero or negative
     * values reach the DAO.
     */
    public final int rowId;

    public TagAndNoticeByIdTask(BeaconDBAccessor manager, int rowId) {
        this.manager = manager;
        this.rowId = rowId;
    }

    @Override
    public final Object execute() {
        synchronized (BeaconDBAccessor.LOCK) {
            SQLiteOpenHelper h = null;
            try {
                h = BeaconDbOpenHelper.provider.getHelper(manager.context);
                if (h == null) {
                    // Returns null before any database is opened when the provider gives no
                    // helper.
                    return null;
                }
                SQLiteDatabase db = h.getReadableDatabase();
                return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconTagAndNoticeDataDao(Objects.requireNonNull(db)).findByBeaconTagId(rowId);
            } finally {
                if (h != null) {
                    h.close();
                }
            }
        }
    }
}
