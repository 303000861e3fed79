/*
 * Implements the log-database interface by building one task object per call, running it through
 * executeWithRetry and converting the untyped result to the interface's return type. Each task
 * receives this accessor for its Context, and the insert and type-lookup tasks synchronize on the
 * static LOCK, which every accessor instance shares. A result of an unexpected type falls back to
 * a default: null for the count, false for deletes and -1 for registration.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.content.Context;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBEntity;

public final class LogDBAccessor implements PP3CLogDBAccessorIF {
    // Serializes access to the log database
    public static final Object LOCK = new Object();
    public final Context context;

    public LogDBAccessor(Context context) {
        this.context = context;
    }

    @Override
    public final Integer countLogData() {
        // Anything other than an Integer, including null, comes back as null rather than zero, so
        // a missing result stays distinguishable from a count of zero.
        Object executeWithRetry = new ServiceCountTask(this).executeWithRetry();
        if (executeWithRetry instanceof Integer) {
            return (Integer) executeWithRetry;
        }
        return null;
    }

    @Override
    public final boolean deleteLogListBeforeTime(String beforeTime) {
        Object executeWithRetry = new ServiceDeleteTask(this, beforeTime).executeWithRetry();
        Boolean bool = executeWithRetry instanceof Boolean ? (Boolean) executeWithRetry : null;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    @Override
    public final boolean deleteLogListByIDList(ArrayList<Long> idList) {
        Object executeWithRetry = new ServiceDeleteListTask(this, idList).executeWithRetry();
        Boolean bool = executeWithRetry instanceof Boolean ? (Boolean) executeWithRetry : null;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    @Override
    public final boolean existLogType(String logType) {
        // The reader returns null when no log helper exists, and both null and an empty list make
        // this method return false.
        ArrayList list = (ArrayList) new LogTypeReader(this, logType).executeWithRetry();
        if (list != null) {
            if (!list.isEmpty()) {
                ((PP3CLogDBEntity) list.get(0)).getLog();
            }
        }
        return list != null && !list.isEmpty();
    }

    @Override
    public final ArrayList<PP3CLogDBEntity> getLogList(Boolean bool, Long l, int i) {
        return (ArrayList) new ServiceQueryTask(bool, l, i, this).executeWithRetry();
    }

    @Override
    public final long registerLog(String logType, String log, boolean immediate) {
        // LogInserter returns the Integer -1 when no helper exists. That fails the Long check
        // below, so the method still ends up returning -1L.
        Object executeWithRetry = new LogInserter(this, logType, immediate, log).executeWithRetry();
        Long l = executeWithRetry instanceof Long ? (Long) executeWithRetry : null;
        if (l != null) {
            return l.longValue();
        }
        return -1L;
    }
}
