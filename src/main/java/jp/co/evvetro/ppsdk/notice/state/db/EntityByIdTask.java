/*
 * Fetches one notice by entityId under the shared NoticeDataDb.lock. It uses a readable database
 * from a newly created helper and closes the helper in finally. It returns whatever
 * NoticeDao.findByNoticeId returns. Exceptions are rethrown so that runWithRetry can classify
 * them.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import jp.co.evvetro.ppsdk.notice.db.helper.NoticeDbHelper;
import jp.co.evvetro.ppsdk.notice.storage.db.dao.NoticeDao;

public final class EntityByIdTask extends RetryingDbTask {

    public final NoticeDataDb database;
    public final int entityId;

    public EntityByIdTask(NoticeDataDb database, int entityId) {
        this.database = database;
        this.entityId = entityId;
    }

    @Override
    public final Object perform() {
        synchronized (NoticeDataDb.lock) {
            SQLiteOpenHelper dbHelper = null;
            try {
                dbHelper = NoticeDbHelper.FACTORY.createNoticeDatabase(database.context);
                // This null looks the same to callers as a null from findByNoticeId or from a
                // failed retry.
                if (dbHelper == null) return null;
                SQLiteDatabase readableDb = dbHelper.getReadableDatabase();
                return new NoticeDao(Objects.requireNonNull(readableDb)).findByNoticeId(entityId);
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
