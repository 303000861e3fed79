/*
 * Lists S3 file paths after key that have the given status, through
 * NoticeDao.listS3FilePathsAfter. It holds the shared NoticeDataDb.lock and opens a readable
 * database on a fresh helper, which is closed in finally. It returns null when no helper is
 * available. Exceptions go up to runWithRetry.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.db.helper.NoticeDbHelper;
import jp.co.evvetro.ppsdk.notice.storage.db.dao.NoticeDao;

public final class ListByKeyAndStatusTask extends RetryingDbTask {

    public final NoticeDataDb database;
    public final String key;
    public final int status;

    public ListByKeyAndStatusTask(NoticeDataDb database, String key, int status) {
        this.database = database;
        this.key = key;
        this.status = status;
    }

    @Override
    public final Object perform() {
        synchronized (NoticeDataDb.lock) {
            SQLiteOpenHelper dbHelper = null;
            try {
                dbHelper = NoticeDbHelper.FACTORY.createNoticeDatabase(database.context);
                // The null here is indistinguishable from runWithRetry's null after a
                // non-retryable error.
                if (dbHelper == null) return null;
                SQLiteDatabase readableDb = dbHelper.getReadableDatabase();
                return new NoticeDao(Objects.requireNonNull(readableDb)).listS3FilePathsAfter(key, status);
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
