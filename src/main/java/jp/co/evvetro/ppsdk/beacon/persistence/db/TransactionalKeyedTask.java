/*
 * Runs BeaconDBAccessor.deleteBeaconS3FilePathCascade for key on a writable database inside one
 * transaction, all under BeaconDBAccessor.LOCK. It returns true only when that call reports
 * success and the transaction is marked successful. It returns false when the call reports failure
 * or no helper exists, and lets exceptions propagate after the transaction ends. Unlike the read
 * tasks, a missing helper yields false rather than null.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.beacon.storage.helper.BeaconDbOpenHelper;

/**
 * Runs the accessor's keyed delete for {@code key} inside one write transaction;
 * the transaction is only marked successful when the delete reports success.
 */
public final class TransactionalKeyedTask extends RetryingDbTask {

    public final BeaconDBAccessor manager;
    public final String key;

    public TransactionalKeyedTask(BeaconDBAccessor manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public final Object execute() {
        synchronized (BeaconDBAccessor.LOCK) {
            SQLiteOpenHelper h = null;
            try {
                h = BeaconDbOpenHelper.provider.getHelper(manager.context);
                if (h == null) {
                    return false;
                }
                SQLiteDatabase db = h.getWritableDatabase();
                db.beginTransaction();
                // The inner try makes endTransaction run before the outer finally closes the
                // helper. When setTransactionSuccessful was not called, as on a false result or an
                // exception, endTransaction rolls the changes back.
                try {
                    if (BeaconDBAccessor.deleteBeaconS3FilePathCascade(manager, db, key)) {
                        db.setTransactionSuccessful();
                        return true;
                    }
                    return false;
                } finally {
                    db.endTransaction();
                }
            } finally {
                if (h != null) {
                    h.close();
                }
            }
        }
    }
}
