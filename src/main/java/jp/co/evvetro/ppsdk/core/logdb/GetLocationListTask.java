/*
 * Reads up to limit location rows through findOldest on a readable database, under
 * LocationDBAccessor.LOCK. A missing helper yields null, which getLocationList passes on
 * unchanged. Exceptions are rethrown so executeWithRetry can decide between another attempt and
 * null.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.core.logdb.dao.LocationDao2;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LocationDbHelper;

public final class GetLocationListTask extends RetryableDbTask {
    public final LocationDBAccessor accessor;
    public final int limit;

    public GetLocationListTask(LocationDBAccessor accessor, int limit) {
        this.accessor = accessor;
        this.limit = limit;
    }

    @Override
    public Object execute(){
        synchronized (LocationDBAccessor.LOCK){
            try (SQLiteOpenHelper helper = LocationDbHelper.factory.getLocationDb(accessor.context)) {
                if (helper == null) {
                    return null;
                } else {
                    SQLiteDatabase db = helper.getReadableDatabase();
                    LocationDao2 dao2 = new LocationDao2(Objects.requireNonNull(db));
                    // The result goes back as Object, and getLocationList casts it to
                    // ArrayList<PP3CLocationDBEntity> without a check.
                    return dao2.findOldest(limit);
                }
            } catch (Exception exception){
                throw exception;
            }
        }
    }
}
