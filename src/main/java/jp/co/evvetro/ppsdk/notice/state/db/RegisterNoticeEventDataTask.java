/*
 * Inserts one notice event row under NoticeEventDb.lock, using a writable helper that is opened
 * for this call and closed in the finally block. The created column keeps the caller's value when
 * one is set and otherwise gets the current UTC time. The result is the Long row id from
 * SQLiteDatabase.insert, which is -1 on error.
 */
package jp.co.evvetro.ppsdk.notice.state.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity;
import jp.co.evvetro.ppsdk.notice.db.helper.NoticeEventDbHelper;

public final class RegisterNoticeEventDataTask extends RetryingDbTask {
    public final NoticeEventDb db;
    public final PP3NNoticeEventDBEntity entity;

    public RegisterNoticeEventDataTask(NoticeEventDb db, PP3NNoticeEventDBEntity entity) {
        this.db = db;
        this.entity = entity;
    }

    @Override
    public final Object perform() {
        synchronized (NoticeEventDb.lock) {
            SQLiteOpenHelper helper = null;
            try {
                // This Integer -1 differs in type from the Long that insert returns, and
                // NoticeEventDb maps both to -1L.
                if ((helper = NoticeEventDbHelper.FACTORY.createNoticeEventDatabase(db.context)) == null) return -1;
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // createdが未設定の場合は現在のUTC時刻を使用
                String created;
                if (entity.getCreated() != null) {
                    created = entity.getCreated();
                } else {
                    // Locale.US and UTC fix the digits and the time zone, so these stamps follow
                    // the same pattern as those RegisterNoticeDataTask writes, whatever the device
                    // settings.
                    DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    created = sdf.format(new Date());
                }
                values.put("created", created);
                values.put("notice_id", entity.getNoticeID());
                values.put("notice_action", entity.getNoticeAction());
                return database.insert("notice_event", null, values);
            } finally {
                if (helper != null) helper.close();
            }
        }
    }
}
