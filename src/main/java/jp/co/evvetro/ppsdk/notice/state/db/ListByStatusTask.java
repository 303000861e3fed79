package jp.co.evvetro.ppsdk.notice.state.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.db.helper.NoticeDbHelper;
import jp.co.evvetro.ppsdk.notice.storage.db.dao.NoticeDao;

/**
 * Fetches the oldest notices with the given status through NoticeDao.listOldest. It holds the
 * shared NoticeDataDb.lock, opens a readable database on a newly created helper and closes the
 * helper in finally. It returns null without a helper. Exceptions are rethrown for runWithRetry.
 */
public final class ListByStatusTask extends RetryingDbTask {

    public final NoticeDataDb database;
    public final int status;

    public ListByStatusTask(NoticeDataDb database, int status) {
        this.database = database;
        this.status = status;
    }

    @Override
    public final Object perform() {
        synchronized (NoticeDataDb.lock) {
            SQLiteOpenHelper dbHelper = null;

            try {
                dbHelper = NoticeDbHelper.FACTORY.createNoticeDatabase(database.context);
                // Callers see the same null here as after a failed retry.
                if (dbHelper == null) return null;
                SQLiteDatabase readableDb = dbHelper.getReadableDatabase();
                return new NoticeDao(Objects.requireNonNull(readableDb)).listOldest(status);
            } catch (Exception e) {
                throw e;
            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
        }
    }
}
