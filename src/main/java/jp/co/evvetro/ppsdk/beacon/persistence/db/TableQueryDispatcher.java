/*
 * Dispatches a full read by name: the table string picks one of seven DAO calls. The read runs
 * under BeaconDBAccessor.LOCK on a readable database from the provider's helper, and the helper is
 * closed before the lock is released. Null comes back both when no helper exists and when the name
 * matches no case.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.beacon.storage.helper.BeaconDbOpenHelper;

/**
 * Loads all rows of the table or join named by {@code table}; null for an unknown name.
 */
public final class TableQueryDispatcher extends RetryingDbTask {

    public final BeaconDBAccessor manager;
    public final String table;

    public TableQueryDispatcher(BeaconDBAccessor manager, String table) {
        this.manager = manager;
        this.table = table;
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
                // Java's switch on a String throws NullPointerException for a null table, and
                // finally still closes the helper. Names must match exactly, case included, so
                // "Beacon_data" falls to default.
                switch (table) {
                    case "beacon_data": {
                        return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconDataDao(Objects.requireNonNull(db)).loadAll();
                    }
                    case "beacon_state_data": {
                        return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconStateDao(Objects.requireNonNull(db)).loadAll();
                    }
                    case "beacon_s3file_path": {
                        // This table is read through loadAfterPath with a null filter and a fixed
                        // limit of 1000, which is the same call S3FilePathQueryTask makes with
                        // limit 1000 and filter null.
                        return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconS3FilePathDao(Objects.requireNonNull(db)).loadAfterPath((String) null, 1000);
                    }
                    case "beacon_tag_data": {
                        return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconTagDataDao(Objects.requireNonNull(db)).findAll();
                    }
                    case "beacon_data_and_s3file": {
                        return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconDataAndS3FileDao(Objects.requireNonNull(db)).selectAll();
                    }
                    case "beacon_tag_data_and_beacon_data": {
                        return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconTagAndBeaconDataDao(Objects.requireNonNull(db)).findAll();
                    }
                    case "beacon_tag_data_and_notice_data": {
                        return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconTagAndNoticeDataDao(Objects.requireNonNull(db)).findAll();
                    }
                    // An unknown name returns null, but only after a readable database has already
                    // been opened.
                    default:
                        return null;
                }
            } finally {
                if (h != null) {
                    h.close();
                }
            }
        }
    }
}
