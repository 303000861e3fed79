/*
 * Inserts or updates one notice row keyed by notice id, holding NoticeDataDb.lock and a single
 * transaction so that the existence check and the write cannot interleave with another
 * registration. The transaction is committed only when the write reports success; otherwise
 * endTransaction rolls it back. On success the result is the notice id, or whatever updateNotice
 * returns, and on failure it is -1.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity;
import jp.co.evvetro.ppsdk.notice.storage.db.dao.NoticeDao;
import jp.co.evvetro.ppsdk.notice.db.helper.NoticeDbHelper;

public final class RegisterNoticeDataTask extends RetryingDbTask {
    public final NoticeDataDb accessor;
    public final PP3NNoticeDBEntity entity;

    public RegisterNoticeDataTask(NoticeDataDb accessor, PP3NNoticeDBEntity entity) {
        this.accessor = accessor;
        this.entity = entity;
    }

    @Override
    public final Object perform() {
        synchronized (NoticeDataDb.lock) {
            Object noticeId;
            SQLiteDatabase db;
            NoticeDbHelper dh = null;
            try {
                // This returns before any transaction starts, so endTransaction is not reached
                // without a matching beginTransaction.
                if ((dh = NoticeDbHelper.FACTORY.createNoticeDatabase(accessor.context)) == null) return -1;
                db = dh.getWritableDatabase();
                db.beginTransaction();
                try {
                    NoticeDao noticeDao = new NoticeDao(db);
                    // 既存レコード存在チェック
                    if (noticeDao.findByNoticeId(entity.getNoticeID()) != null) {
                        noticeId = new NoticeDao(db).updateNotice(entity);
                        if (noticeId != null) db.setTransactionSuccessful();
                    } else {
                        // ContentValuesコンストラクタ
                        ContentValues values = new ContentValues();
                        DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // Only new rows get a created stamp, written in UTC with a fixed-width,
                        // zero-padded pattern.
                        values.put("created", sdf.format(new Date()));
                        values.put("notice_id", entity.getNoticeID());
                        values.put("notice_data", entity.getNoticeData());
                        values.put("notice_s3_file_path", entity.getNoticeS3FilePath());
                        values.put("last_update_time", entity.getLastUpdateTime());
                        long insertable = db.insert("notice", null, values);
                        // SQLiteDatabase.insert returns -1 on error; for notice id 42 inserted as
                        // row 7, the task returns 42, not 7.
                        noticeId = (-1 < insertable) ? Integer.valueOf(entity.getNoticeID()) : null;
                        if (noticeId != null) db.setTransactionSuccessful();
                    }
                } finally {
                    // Runs even when a DAO call throws, and rolls back any write that was not
                    // marked successful.
                    db.endTransaction();
                }
            } finally {
                if (dh != null) dh.close();
            }
            return (noticeId != null) ? noticeId : -1;
        }
    }
}
