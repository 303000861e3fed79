/*
 * Looks up the newest notice event for a notice id, action and type under NoticeEventDb.lock,
 * reading from a database whose helper exists only for this call. The entity that the DAO returns
 * is handed back after the finally block has already closed that helper.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.storage.db.dao.NoticeEventDao;
import jp.co.evvetro.ppsdk.notice.db.helper.NoticeEventDbHelper;

public final class GetLastNoticeEventDataTask extends RetryingDbTask {
    public final NoticeEventDb db;
    public final Integer noticeId;
    public final String action;
    public final String type;

    public GetLastNoticeEventDataTask(NoticeEventDb db, Integer noticeId, String action, String type) {
        this.db = db;
        this.noticeId = noticeId;
        this.action = action;
        this.type = type;
    }

    @Override
    public final Object perform() {
        synchronized (NoticeEventDb.lock) {
            SQLiteOpenHelper dh = null;
            try {
                // With no helper this returns null, and getLastNoticeEventData also returns null
                // for any result that is not a PP3NNoticeEventDBEntity.
                if ((dh = NoticeEventDbHelper.FACTORY.createNoticeEventDatabase(db.context)) == null) return null;
                SQLiteDatabase database = dh.getReadableDatabase();
                NoticeEventDao noticeEventDao = new NoticeEventDao(Objects.requireNonNull(database));
                return noticeEventDao.findLatestEvent(noticeId, action, type);
            } finally {
                if (dh != null) dh.close();
            }
        }
    }
}
