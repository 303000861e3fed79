/*
 * Counts the rows of the log database through LogDao.count on a readable database, holding
 * LogDBAccessor.LOCK so it cannot overlap other log-database tasks. It returns null when
 * LogDbHelper's factory gives no helper and rethrows any exception for executeWithRetry. The
 * helper is closed on each call.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.core.logdb.dao.LogDao;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LogDbHelper;

public final class ServiceCountTask extends RetryableDbTask {
    public final LogDBAccessor accessor;

    public ServiceCountTask(LogDBAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public Object execute(){
        synchronized (LogDBAccessor.LOCK){
            try (SQLiteOpenHelper helper = LogDbHelper.factory.getLogDb(accessor.context)) {
                if (helper == null) {
                    return null;
                } else {
                    SQLiteDatabase db = helper.getReadableDatabase();
                    LogDao dao = new LogDao(Objects.requireNonNull(db));
                    return dao.count();
                }
            } catch (Exception exception){
                throw exception;
            }
        }
    }
}
