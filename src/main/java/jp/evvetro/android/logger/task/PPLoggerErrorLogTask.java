package jp.evvetro.android.logger.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import jp.evvetro.android.logger.db.PPLoggerLoggingDBHelper;
import jp.evvetro.android.logger.error.exception.PPLoggerException;
import jp.evvetro.android.logger.h.a.c_2;

/**
 * Error log of the logger (written from its callers, which hand it every failure they catch): the
 * error is kept as a not yet sent row of the logger's log table, unless the app stopped the error
 * log (PPLogger.setStopFlagOfErrorLog). The row's detail (kind, error name, message) is chosen
 * here; a failure to write it is dropped, as the callers expect no answer.
 */
public final class PPLoggerErrorLogTask {

    private PPLoggerErrorLogTask() {
    }

    public static void generateErrorLog(Context context, PPLoggerException exception) {
        if (context == null || exception == null) {
            return;
        }
        PPLoggerLoggingDBHelper helper = null;
        try {
            if (new c_2(context).isErrorLogStopped()) {
                return;
            }
            JSONObject detail = new JSONObject();
            detail.put("kind", "error");
            detail.put("name", exception.getErrorName());
            detail.put("message", String.valueOf(exception.getCause()));
            ContentValues values = new ContentValues();
            values.put(PPLoggerLoggingDBHelper.TNC_DETAIL, detail.toString());
            values.put(PPLoggerLoggingDBHelper.TNC_SENDED, 0);
            values.put(PPLoggerLoggingDBHelper.TNC_CREATED,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            helper = new PPLoggerLoggingDBHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.insert(PPLoggerLoggingDBHelper.TN_LOGGING, null, values);
        } catch (Exception e) {
            // エラーは隠蔽
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }
}
