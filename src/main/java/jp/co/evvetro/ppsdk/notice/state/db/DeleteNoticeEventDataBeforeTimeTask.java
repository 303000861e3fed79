/*
 * Deletes notice event rows created before a given time under NoticeEventDb.lock, using a writable
 * helper that is opened for this call and closed in the finally block. It returns Boolean.TRUE
 * once the DAO call returns, and Boolean.FALSE when the factory gives no helper.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.storage.db.dao.NoticeEventDao;
import jp.co.evvetro.ppsdk.notice.db.helper.NoticeEventDbHelper;

public final class DeleteNoticeEventDataBeforeTimeTask extends RetryingDbTask {
    public final NoticeEventDb db;
    public final String beforeTime;

    public DeleteNoticeEventDataBeforeTimeTask(NoticeEventDb db, String beforeTime) {
        this.db = db;
        this.beforeTime = beforeTime;
    }

    @Override
    public final Object perform() {
        synchronized (NoticeEventDb.lock) {
            SQLiteOpenHelper dh = null;
            try {
                if ((dh = NoticeEventDbHelper.FACTORY.createNoticeEventDatabase(db.context)) == null) return Boolean.FALSE;
                SQLiteDatabase database = dh.getWritableDatabase();
                // beforeTime goes to the DAO unchanged; TRUE only means the call did not throw,
                // not that any row was removed.
                new NoticeEventDao(Objects.requireNonNull(database)).deleteCreatedBefore(beforeTime);
                return Boolean.TRUE;
            } finally {
                if (dh != null) dh.close();
            }
        }
    }
}
