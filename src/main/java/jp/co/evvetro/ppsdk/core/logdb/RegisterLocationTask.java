/*
 * Inserts one PP3CLocationDBEntity through LocationDao2.insert on a writable database while
 * holding LocationDBAccessor.LOCK, and returns what insert returns. registerLocation accepts that
 * only as a Long and otherwise uses -1L. Exceptions propagate to executeWithRetry, which retries
 * on a lock-type message and otherwise yields null.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity;
import jp.co.evvetro.ppsdk.core.logdb.dao.LocationDao2;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LocationDbHelper;

public final class RegisterLocationTask extends RetryableDbTask {
    public final LocationDBAccessor accessor;
    public final PP3CLocationDBEntity entity;

    public RegisterLocationTask(LocationDBAccessor accessor, PP3CLocationDBEntity entity) {
        this.accessor = accessor;
        this.entity = entity;
    }

    @Override
    public Object execute(){
        synchronized (LocationDBAccessor.LOCK){
            try (SQLiteOpenHelper helper = LocationDbHelper.factory.getLocationDb(accessor.context)) {
                if (helper == null) {
                    // Boxed as Integer, not Long; registerLocation still turns it into -1L.
                    return -1;
                } else {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    LocationDao2 dao2 = new LocationDao2(Objects.requireNonNull(db));
                    return dao2.insert(entity);
                }
            } catch (Exception exception){
                throw exception;
            }
        }
    }
}
