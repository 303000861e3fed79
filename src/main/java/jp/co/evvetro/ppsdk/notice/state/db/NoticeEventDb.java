/*
 * Implements the notice event accessor: each method builds one RetryingDbTask, runs it through
 * runWithRetry and narrows the returned Object with an instanceof check, substituting null, false
 * or -1L when the type does not match. Every task shown synchronizes on the static lock and
 * creates its helper from context.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.content.Context;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBAccessorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity;

public final class NoticeEventDb implements PP3NNoticeEventDBAccessorIF {

    /**
     * Shared by every instance, so the event reads and writes of all tasks shown run one at a time
     * within the process.
     */
    public static final Object lock = new Object();

    public final Context context;

    public NoticeEventDb(Context context) {
        this.context = context;
    }

    @Override
    public Integer countNoticeEventData(Integer noticeId, String action, String type) {
        Object o = new CountNoticeEventDataTask(this, noticeId, action, type).runWithRetry();
        return o instanceof Integer ? (Integer) o : null;
    }

    @Override
    public boolean deleteNoticeEventDataBeforeTime(String beforeTime) {
        Object o = new DeleteNoticeEventDataBeforeTimeTask(this, beforeTime).runWithRetry();
        Boolean b = o instanceof Boolean ? (Boolean) o : null;
        return b != null ? b : false;
    }

    @Override
    public boolean deleteNoticeEventDataByNoticeIDList(ArrayList noticeIdList) {
        Object o = new DeleteNoticeEventDataByIdListTask(this, noticeIdList).runWithRetry();
        Boolean b = o instanceof Boolean ? (Boolean) o : null;
        return b != null ? b : false;
    }

    @Override
    public PP3NNoticeEventDBEntity getLastNoticeEventData(Integer noticeId, String action, String type) {
        Object o = new GetLastNoticeEventDataTask(this, noticeId, action, type).runWithRetry();
        return o instanceof PP3NNoticeEventDBEntity ? (PP3NNoticeEventDBEntity) o : null;
    }

    @Override
    public Long registerNoticeEventData(PP3NNoticeEventDBEntity arg) {
        Object o = new RegisterNoticeEventDataTask(this, arg).runWithRetry();
        Long l = o instanceof Long ? (Long) o : null;
        // insert yields the new row id, or -1 on failure; the Integer -1 that the task returns
        // when no helper exists is not a Long, so it also ends up as -1L.
        return l != null ? l : -1L;
    }
}
