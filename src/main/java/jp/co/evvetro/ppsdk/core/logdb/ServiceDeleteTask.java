/*
 * Passes name to LogDao.deleteBefore on a writable log database while holding LogDBAccessor.LOCK.
 * It returns true when the call completes and false when the factory yields no helper. The helper
 * is closed before the lock is released, and any exception is rethrown for the retry wrapper in
 * RetryableDbTask.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.core.logdb.dao.LogDao;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LogDbHelper;

public final class ServiceDeleteTask extends RetryableDbTask {
    public final LogDBAccessor accessor;
    public final String name;

    public ServiceDeleteTask(LogDBAccessor accessor, String name) {
        this.accessor = accessor;
        this.name = name;
    }

    @Override
    public Object execute(){
        synchronized (LogDBAccessor.LOCK){
            try (SQLiteOpenHelper helper = LogDbHelper.factory.getLogDb(accessor.context)){
                if (helper == null) {
                    return false;
                } else {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    LogDao dao = new LogDao(Objects.requireNonNull(db));
                    dao.deleteBefore(name);
                    return true;
                }
            } catch (Exception exception){
                throw exception;
            }
        }
    }
}
