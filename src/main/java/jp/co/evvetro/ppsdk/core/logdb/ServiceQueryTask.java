/*
 * Queries the log database with LogDao.queryLogs on a readable connection, holding
 * LogDBAccessor.LOCK. flag, id and limit are stored unchanged and forwarded; flag and id are boxed
 * types, so null can be passed through. A missing helper yields null, and exceptions are rethrown
 * so executeWithRetry can retry or give null.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.core.logdb.dao.LogDao;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LogDbHelper;

public final class ServiceQueryTask extends RetryableDbTask {
    public final Boolean flag;
    public final Long id;
    public final int limit;
    public final LogDBAccessor accessor;

    public ServiceQueryTask(Boolean flag, Long id, int limit, LogDBAccessor accessor) {
        this.flag = flag;
        this.id = id;
        this.limit = limit;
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
                    // The first argument is always null here; only the other three vary from task
                    // to task.
                    return dao.queryLogs(null, this.flag, this.id, this.limit);
                }
            } catch (Exception exception){
                throw exception;
            }
        }
    }
}
