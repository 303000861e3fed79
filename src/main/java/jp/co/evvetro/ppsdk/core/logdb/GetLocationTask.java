/*
 * Looks up one location row by locationId with findById on a readable database, serialized on
 * LocationDBAccessor.LOCK. getLocation returns the result only if it is a PP3CLocationDBEntity. A
 * missing helper here and a failure the retry loop gives up on both reach the caller as null.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.core.logdb.dao.LocationDao2;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LocationDbHelper;

public final class GetLocationTask extends RetryableDbTask {
    public final LocationDBAccessor accessor;
    public final long locationId;

    public GetLocationTask(LocationDBAccessor accessor, long locationId) {
        this.accessor = accessor;
        this.locationId = locationId;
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
                    // Whatever findById returns when no row matches is passed through; anything
                    // other than a PP3CLocationDBEntity becomes null in getLocation.
                    return dao2.findById(locationId);
                }
            } catch (Exception exception){
                throw exception;
            }
        }
    }
}
