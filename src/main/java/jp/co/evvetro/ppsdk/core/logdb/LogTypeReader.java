/*
 * Looks up stored logs of one type while holding LogDBAccessor.LOCK, opening the log database for
 * reading through LogDao and closing the helper in finally. It returns null when the factory has
 * no helper, and otherwise returns the list from queryLogs, which existLogType checks only for
 * emptiness.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.core.logdb.dao.LogDao;
import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LogDbHelper;

public final class LogTypeReader extends RetryableDbTask {
    public final LogDBAccessor accessor;
    public final String logType;

    public LogTypeReader(LogDBAccessor accessor, String logType) {
        this.accessor = accessor;
        this.logType = logType;
    }

    @Override
    public final Object execute() {
        LogDBAccessor logDBAccessor = this.accessor;
        String type = this.logType;
        synchronized (LogDBAccessor.LOCK) {
            SQLiteOpenHelper helper = LogDbHelper.factory.getLogDb(logDBAccessor.context);
            if (helper == null) {
                return null;
            }
            try {
                SQLiteDatabase database = helper.getReadableDatabase();
                LogDao logDao = new LogDao(Objects.requireNonNull(database));
                // The type is passed along with two null arguments and 1, and the caller only
                // needs to know whether the returned list is empty.
                return logDao.queryLogs(type, null, null, 1);
            } finally {
                helper.close();
            }
        }
    }
}
