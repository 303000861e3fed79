/*
 * Formats the current instant as UTC text to the millisecond in a year-first, zero-padded pattern,
 * so values sort as text in time order; each call builds its own SimpleDateFormat, so no formatter
 * is shared between threads.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;


public abstract class TimestampUtils {
    public static String currentTimestamp() {
        String format;
        format = "yyyy/MM/dd HH:mm:ss.SSS";
        if (TextUtils.isEmpty(format)) {
            return null;
        }
        Locale locale = Locale.US;
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
        sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return sdf.format(new java.util.Date());
    }
}
