/*
 * Deletes the notice rows whose S3 file path equals key, under the shared NoticeDataDb.lock. It
 * opens a fresh writable database for each call and closes the helper in finally. The result is
 * false when no helper could be created and true otherwise. Exceptions propagate to runWithRetry.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.db.helper.NoticeDbHelper;
import jp.co.evvetro.ppsdk.notice.storage.db.dao.NoticeDao;

public final class DeleteByKeyTask extends RetryingDbTask {

    public final NoticeDataDb database;
    public final String key;

    public DeleteByKeyTask(NoticeDataDb database, String key) {
        this.database = database;
        this.key = key;
    }

    @Override
    public final Object perform() {
        synchronized (NoticeDataDb.lock) {
            SQLiteOpenHelper dbHelper = null;
            try {
                dbHelper = NoticeDbHelper.FACTORY.createNoticeDatabase(database.context);
                // false signals a missing helper, not that no row matched.
                if (dbHelper == null) return false;
                SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
                new NoticeDao(Objects.requireNonNull(writableDb)).deleteByS3FilePath(key);
                // true is returned whatever the number of rows deleted, since no count is checked.
                return true;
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
