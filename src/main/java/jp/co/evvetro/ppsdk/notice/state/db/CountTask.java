/*
 * Counts the rows in the notice database while holding the shared NoticeDataDb.lock. Each call
 * creates a new helper and closes it in finally. It returns null when the factory yields no
 * helper. Exceptions are rethrown so that RetryingDbTask.runWithRetry can decide on a retry.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.db.helper.NoticeDbHelper;
import jp.co.evvetro.ppsdk.notice.storage.db.dao.NoticeDao;

public final class CountTask extends RetryingDbTask {

    public final NoticeDataDb database;

    public CountTask(NoticeDataDb database) {
        this.database = database;
    }

    @Override
    public final Object perform() {
        synchronized (NoticeDataDb.lock) {
            SQLiteOpenHelper dbHelper = null;
            try {
                dbHelper = NoticeDbHelper.FACTORY.createNoticeDatabase(database.context);
                if (dbHelper == null) return null;
                // Opens a readable database despite the variable name.
                SQLiteDatabase writableDb = dbHelper.getReadableDatabase();
                return new NoticeDao(Objects.requireNonNull(writableDb)).count();
            } catch (Exception e) {
                // Rethrowing still runs finally, so the helper is closed before the retry logic
                // sees the error.
                throw e;
            } finally {
                if (dbHelper != null) {
                    dbHelper.close();
                }
            }
        }
    }
}
