/*
 * Reads S3 file path rows through BeaconS3FilePathDao.loadAfterPath, passing filter and limit,
 * under BeaconDBAccessor.LOCK. A limit of zero or less skips the DAO and returns a new empty
 * ArrayList, but the helper and a readable database are still opened first.
 */
package jp.co.evvetro.ppsdk.beacon.persistence.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.beacon.storage.helper.BeaconDbOpenHelper;

/**
 * Loads up to {@code limit} S3 file path rows for {@code filter}; an empty list when
 * {@code limit} is not positive.
 */
public final class S3FilePathQueryTask extends RetryingDbTask {

    public final BeaconDBAccessor manager;
    /**
     * Only values above zero reach the DAO: 0 or -1 yields an empty list, while 5 is passed
     * through as 5.
     */
    public final int limit;
    public final String filter;

    public S3FilePathQueryTask(BeaconDBAccessor manager, int limit, String filter) {
        this.manager = manager;
        this.limit = limit;
        this.filter = filter;
    }

    @Override
    public final Object execute() {
        synchronized (BeaconDBAccessor.LOCK) {
            SQLiteOpenHelper h = null;
            try {
                h = BeaconDbOpenHelper.provider.getHelper(manager.context);
                if (h == null) {
                    // Returns null rather than an empty list when no helper is available, so
                    // callers get different results for a missing helper and a non-positive limit.
                    return null;
                }
                SQLiteDatabase db = h.getReadableDatabase();
                if (limit > 0) {
                    return new jp.co.evvetro.ppsdk.beacon.store.db.dao.BeaconS3FilePathDao(Objects.requireNonNull(db)).loadAfterPath(filter, limit);
                }
                return new ArrayList<>();
            } finally {
                if (h != null) {
                    h.close();
                }
            }
        }
    }
}
