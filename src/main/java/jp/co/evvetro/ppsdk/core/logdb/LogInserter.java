/*
 * Inserts one row into the log_data table while holding LogDBAccessor.LOCK, so it cannot
 * interleave with other tasks that lock on the same object. The row holds the type, the message,
 * the immediate flag and a UTC timestamp string. The result is the row id from
 * SQLiteDatabase.insert, which is -1 when the insert fails.
 */
package jp.co.evvetro.ppsdk.core.logdb;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.evvetro.ppsdk.core.l3.logdb.helper.LogDbHelper;

public final class LogInserter extends RetryableDbTask {
    public final LogDBAccessor accessor;
    public final String logType;
    public final boolean immediate;
    public final String log;

    public LogInserter(LogDBAccessor logDBAccessor, String logType, boolean immediate, String log) {
        this.accessor = logDBAccessor;
        this.logType = logType;
        this.immediate = immediate;
        this.log = log;
    }

    @Override
    public final Object execute() {
        LogDBAccessor logDBAccessor = this.accessor;
        String type = this.logType;
        boolean isImmediate = this.immediate;
        String message = this.log;
        // The lock covers the whole open, write and close sequence, so it never overlaps a
        // LogTypeReader run, which holds the same lock.
        synchronized (LogDBAccessor.LOCK) {
            SQLiteOpenHelper helper = LogDbHelper.factory.getLogDb(logDBAccessor.context);
            if (helper == null) {
                return -1;
            }
            try {
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                // Locale.US keeps the digits ASCII, and the UTC zone makes the timestamp
                // independent of the device's time zone. The pattern gives year/month/day
                // hour:minute:second.millisecond with zero-padded fields.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String format = simpleDateFormat.format(new Date());
                contentValues.put("log_type", type);
                contentValues.put("log", message);
                contentValues.put("immediate", Boolean.valueOf(isImmediate));
                contentValues.put("created", format);
                if (TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS")) {
                    format = null;
                } else {
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
                    simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
                    format = simpleDateFormat2.format(new Date());
                }
                // ContentValues keeps one value per key, so this put replaces the timestamp set
                // above with the one just formatted.
                contentValues.put("created", format);
                long insert = database.insert("log_data", null, contentValues);
                return Long.valueOf(insert);
            } finally {
                helper.close();
            }
        }
    }
}
