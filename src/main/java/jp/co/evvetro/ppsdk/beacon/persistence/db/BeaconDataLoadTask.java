/*
 * Reads beacon data rows for the integer beacon ids in ids, holding BeaconDBAccessor.LOCK for the
 * whole read and closing the provider's helper afterwards.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.beacon.storage.helper.BeaconDbOpenHelper;

/**
 * Loads beacon data rows for {@code ids} under the accessor lock.
 */
public final class BeaconDataLoadTask extends RetryingDbTask {

    public final BeaconDBAccessor manager;
    public final ArrayList<Integer> ids;

    public BeaconDataLoadTask(BeaconDBAccessor manager, ArrayList<Integer> ids) {
        this.manager = manager;
        this.ids = ids;
    }

    @Override
    public final Object execute() {
        synchronized (BeaconDBAccessor.LOCK) {
            SQLiteOpenHelper h = null;
            try {
                h = BeaconDbOpenHelper.provider.getHelper(manager.context);
                // With no helper, this returns null before any database is opened, and the finally
                // block skips close.
                if (h == null) {
                    return null;
                }
                SQLiteDatabase db = h.getReadableDatabase();
                // The DAO call finishes before the helper is closed, because Java runs finally
                // only after the return expression has been evaluated.
                return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconDataDao(Objects.requireNonNull(db)).loadByBeaconIds(ids);
            } finally {
                if (h != null) {
                    h.close();
                }
            }
        }
    }
}
