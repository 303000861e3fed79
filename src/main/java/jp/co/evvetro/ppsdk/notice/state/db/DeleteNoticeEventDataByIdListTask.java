/*
 * Deletes the notice event rows for a list of notice ids, serialized on NoticeEventDb.lock, with a
 * helper opened and closed within each perform() call. The result is Boolean.TRUE after the DAO
 * call completes and Boolean.FALSE if the factory returns no helper.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.storage.db.dao.NoticeEventDao;
import jp.co.evvetro.ppsdk.notice.db.helper.NoticeEventDbHelper;

public final class DeleteNoticeEventDataByIdListTask extends RetryingDbTask {
    public final NoticeEventDb db;
    public final ArrayList noticeIdList;

    public DeleteNoticeEventDataByIdListTask(NoticeEventDb db, ArrayList noticeIdList) {
        this.db = db;
        this.noticeIdList = noticeIdList;
    }

    @Override
    public final Object perform() {
        synchronized (NoticeEventDb.lock) {
            SQLiteOpenHelper dh = null;
            try {
                if ((dh = NoticeEventDbHelper.FACTORY.createNoticeEventDatabase(db.context)) == null) return Boolean.FALSE;
                SQLiteDatabase database = dh.getWritableDatabase();
                // The raw list is passed through as given, and the DAO's own return value is
                // ignored, so TRUE does not say how many rows were deleted.
                new NoticeEventDao(Objects.requireNonNull(database)).deleteByNoticeIds(noticeIdList);
                return Boolean.TRUE;
            } finally {
                if (dh != null) dh.close();
            }
        }
    }
}
