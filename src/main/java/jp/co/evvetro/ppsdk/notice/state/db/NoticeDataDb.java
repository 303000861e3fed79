/*
 * Implements the notice table accessor by running each operation as its own RetryingDbTask and
 * converting the Object from runWithRetry into the type the interface expects.
 * RegisterNoticeDataTask reads context to create its helper and synchronizes on the static lock.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.content.Context;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBAccessorIF;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity;

//DBアクセサ
public final class NoticeDataDb implements PP3NNoticeDBAccessorIF {

    /**
     * Static, so every NoticeDataDb instance shares one lock; RegisterNoticeDataTask holds it
     * through its whole check-then-write sequence.
     */
    public static final Object lock = new Object();

    public final Context context;

    public NoticeDataDb(Context context) {
        this.context = context;
    }

    @Override
    public Integer countNoticeData() {
        Object o = new CountTask(this).runWithRetry();
        return o instanceof Integer ?
                (Integer) o :
                null;
    }

    @Override
    public boolean deleteNoticeDataByNoticeS3FilePath(String s3FilePath) {
        Object o = new DeleteByKeyTask(this, s3FilePath).runWithRetry();
        Boolean isDeleted = o instanceof Boolean ? (Boolean) o : null;
        // A non-Boolean result, including null, becomes false.
        return isDeleted != null ? (Boolean) isDeleted.booleanValue() : false;
    }

    @Override
    public PP3NNoticeDBEntity getNoticeDataByNoticeID(int noticeId) {
        // Cast without a type check: null passes through, while any other non-entity type throws
        // ClassCastException.
        return (PP3NNoticeDBEntity) new EntityByIdTask(this, noticeId).runWithRetry();
    }

    @Override
    public ArrayList getNoticeDataList(int status) {
        return (ArrayList) new ListByStatusTask(this, status).runWithRetry();
    }

    @Override
    public ArrayList getNoticeS3FilePathDataList(String field, int status) {
        return (ArrayList) new ListByKeyAndStatusTask(this, field, status).runWithRetry();
    }

    @Override
    public Integer registerNoticeData(PP3NNoticeDBEntity PP3NNoticeDBEntity) {
        Object o = new RegisterNoticeDataTask(this, PP3NNoticeDBEntity).runWithRetry();
        Integer i = o instanceof Integer ? (Integer) o : null;
        // A failed register already comes back from the task as Integer -1, and any non-Integer
        // result is also mapped to -1.
        return i != null ? (int) i : -1;
    }
}
