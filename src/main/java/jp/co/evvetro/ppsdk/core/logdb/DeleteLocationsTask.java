/*
 * Deletes the location rows with the given ids, holding LocationDBAccessor.LOCK and a writable
 * database opened for this call. Returns true after deleteByIds finishes and false when the
 * factory gives no helper. LocationDBAccessor maps anything that is not a Boolean, including the
 * null from a failed retry, to false.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.core.logdb.dao.LocationDao2;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LocationDbHelper;

public final class DeleteLocationsTask extends RetryableDbTask {
    public final LocationDBAccessor accessor;
    public final ArrayList<Long> ids;
    public DeleteLocationsTask(LocationDBAccessor accessor, ArrayList<Long> ids) {
        this.accessor = accessor;
        this.ids = ids;
    }

    @Override
    public Object execute(){
        synchronized (LocationDBAccessor.LOCK){
            try (SQLiteOpenHelper helper = LocationDbHelper.factory.getLocationDb(accessor.context)){
                if (helper == null) {
                    return false;
                } else {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    LocationDao2 dao2 = new LocationDao2(Objects.requireNonNull(db));
                    // true only means deleteByIds returned without throwing; the number of rows
                    // that matched is not reported.
                    dao2.deleteByIds(ids);
                    return true;
                }
            } catch (Exception exception){
                throw exception;
            }
        }
    }
}
