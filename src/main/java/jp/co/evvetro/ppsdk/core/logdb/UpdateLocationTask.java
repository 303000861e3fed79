/*
 * Rewrites the location row with locationId from entity through LocationDao2.update on a writable
 * database, under LocationDBAccessor.LOCK. updateLocation reads the result only as a Long and maps
 * anything else to -1L. Without a helper the task returns int -1, and exceptions are rethrown to
 * executeWithRetry.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity;
import jp.co.evvetro.ppsdk.core.logdb.dao.LocationDao2;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LocationDbHelper;

public final class UpdateLocationTask extends RetryableDbTask {
    public final LocationDBAccessor accessor;
    public final long locationId;
    public final PP3CLocationDBEntity entity;

    public UpdateLocationTask(LocationDBAccessor accessor, long locationId, PP3CLocationDBEntity entity) {
        this.accessor = accessor;
        this.locationId = locationId;
        this.entity = entity;
    }

    @Override
    public Object execute(){
        synchronized (LocationDBAccessor.LOCK){
            try (SQLiteOpenHelper helper = LocationDbHelper.factory.getLocationDb(accessor.context)) {
                if (helper == null) {
                    return -1;
                } else {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    LocationDao2 dao2 = new LocationDao2(Objects.requireNonNull(db));
                    // The DAO's return value is passed on as is; updateLocation's -1L default
                    // covers a non-Long type as well as a null from a failed retry.
                    return dao2.update(locationId, entity);
                }
            } catch (Exception exception){
                throw exception;
            }
        }
    }
}
