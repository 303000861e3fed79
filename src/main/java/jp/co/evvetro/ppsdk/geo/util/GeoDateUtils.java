/*
 * Parses UTC timestamp strings in the pattern yyyy/MM/dd HH:mm:ss.SSS into a Date or into epoch
 * milliseconds. Each call builds a new SimpleDateFormat, so no formatter instance is shared
 * between threads. Unparsable input gives null from parseUtcDate and 0 from parseUtcMillis.
 */
package jp.co.evvetro.ppsdk.geo.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * UTC時刻をdateにパースするクラス
 */
public abstract class GeoDateUtils {
    /**
     * UTC時刻をdateにパース
     *
     * @param utcTime UTC時刻
     * @return date Date
     */
    @Nullable
    public static Date parseUtcDate(@Nullable final String utcTime) {
        try {
            // TextUtils.isEmpty is true for both null and an empty string, so either returns null
            // before any formatter is built.
            if (TextUtils.isEmpty(utcTime)) {
                return null;
            }
            DateFormat dataFormat
                = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
            dataFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String writeTime = utcTime;
            // parse(String) ignores text after a full match, and the default lenient mode rolls
            // out-of-range fields over rather than failing.
            return dataFormat.parse(writeTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * UTC時刻をミリ秒にパース
     *
     * @param utcTime UTCTime
     * @return longでミリ秒時刻
     */
    public static long parseUtcMillis(@Nullable final String utcTime) {
        Date d;
        // Only null is checked up front; an empty string fails to parse, is caught below, and also
        // yields 0.
        if (utcTime == null) {
            return 0;
        }
        try {
            DateFormat dataFormat
                = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
            dataFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            d = dataFormat.parse(utcTime);
            if (d != null) {
                return d.getTime();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return 0;
    }
}
