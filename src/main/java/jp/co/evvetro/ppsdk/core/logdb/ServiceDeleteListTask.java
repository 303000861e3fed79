/*
 * Deletes log rows by id through LogDao.deleteByIds on a writable database, under
 * LogDBAccessor.LOCK. It returns true once the delete returns and false when no helper is
 * available. Exceptions go back to executeWithRetry, which retries lock-type failures once and
 * turns others into null.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.core.logdb.dao.LogDao;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LogDbHelper;

public final class ServiceDeleteListTask extends RetryableDbTask {
    public final LogDBAccessor accessor;
    public final ArrayList<Long> ids;
    public ServiceDeleteListTask(LogDBAccessor accessor, ArrayList<Long> ids) {
        this.accessor = accessor;
        this.ids = ids;
    }

    @Override
    public Object execute(){
        synchronized (LogDBAccessor.LOCK){
            try (SQLiteOpenHelper helper = LogDbHelper.factory.getLogDb(accessor.context)) {
                if (helper == null) {
                    return false;
                } else {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    LogDao dao = new LogDao(Objects.requireNonNull(db));
                    // ids is handed to the DAO as given; no null or empty check happens here.
                    dao.deleteByIds(ids);
                    return true;
                }
            } catch (Exception exception){
                throw exception;
            }
        }
    }
}
