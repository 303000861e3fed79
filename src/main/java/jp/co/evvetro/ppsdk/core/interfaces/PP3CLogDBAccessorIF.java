package jp.co.evvetro.ppsdk.core.interfaces;

import java.util.ArrayList;

/**
 * Implemented by LogDBAccessor.
 */
public interface PP3CLogDBAccessorIF {
    Integer countLogData();
    boolean deleteLogListBeforeTime(String beforeTime);
    boolean deleteLogListByIDList(ArrayList<Long> idList);
    boolean existLogType(String logType);
    ArrayList<PP3CLogDBEntity> getLogList(Boolean bool, Long l, int i);
    long registerLog(String logType, String log, boolean immediate);
}
