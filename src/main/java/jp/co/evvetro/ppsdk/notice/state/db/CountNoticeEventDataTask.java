/*
 * Counts the notice event rows that match a notice id, action and type while holding
 * NoticeEventDb.lock, so it cannot overlap any other task that synchronizes on that lock. Each
 * perform() opens a fresh helper, reads through a NoticeEventDao and closes the helper in the
 * finally block before returning.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.storage.db.dao.NoticeEventDao;
import jp.co.evvetro.ppsdk.notice.db.helper.NoticeEventDbHelper;

public final class CountNoticeEventDataTask extends RetryingDbTask {
    public final NoticeEventDb db;
    public final Integer noticeId;
    public final String action;
    public final String type;

    public CountNoticeEventDataTask(NoticeEventDb db, Integer noticeId, String action, String type) {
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
                // A null helper makes perform() return null, and countNoticeEventData also reports
                // null for any result that is not an Integer.
                if ((dh = NoticeEventDbHelper.FACTORY.createNoticeEventDatabase(db.context)) == null) return null;
                SQLiteDatabase database = dh.getReadableDatabase();
                return new NoticeEventDao(Objects.requireNonNull(database)).countEvents(noticeId, action, type);
            } finally {
                if (dh != null) dh.close();
            }
        }
    }
}
