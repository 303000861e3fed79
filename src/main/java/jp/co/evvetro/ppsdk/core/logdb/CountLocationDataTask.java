/*
 * Counts the rows of the location database while holding the class-wide LocationDBAccessor.LOCK,
 * for LocationDBAccessor.countLocationData to run through executeWithRetry. A null helper from the
 * factory yields null, and any exception is rethrown so the retry loop can inspect its message.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.core.logdb.dao.LocationDao2;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LocationDbHelper;

public final class CountLocationDataTask extends RetryableDbTask {
    public final LocationDBAccessor accessor;

    public CountLocationDataTask(LocationDBAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public Object execute(){
        synchronized (LocationDBAccessor.LOCK) {
            // Try-with-resources closes the helper, and with it the database, before the lock is
            // released, so each call opens a fresh connection.
            try (SQLiteOpenHelper helper = LocationDbHelper.factory.getLocationDb(accessor.context)) {
                if (helper == null) {
                    return null;
                } else {
                    SQLiteDatabase db = helper.getReadableDatabase();
                    LocationDao2 dao = new LocationDao2(Objects.requireNonNull(db));
                    return dao.count();
                }
            } catch (Exception exception){
                throw exception;
            }
        }
    }
}
