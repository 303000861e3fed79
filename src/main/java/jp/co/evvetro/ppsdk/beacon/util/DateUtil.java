/*
 * Converts between epoch milliseconds and text in the pattern yyyy/MM/dd HH:mm:ss.SSS, read and
 * written in UTC. Failures give 0 or an empty string instead of an exception.
 */
package jp.co.evvetro.ppsdk.beacon.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ビーコンライブラリ用時刻データユーティリティクラス
 */
public abstract class DateUtil {

    public static long parseDate(String dateString) {
        // Null or empty input returns 0, and so does any text the pattern cannot parse, so callers
        // cannot tell a failure from the epoch itself.
        if (TextUtils.isEmpty(dateString)) {
            return 0;
        }

        long time = 0;
        try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads.
            DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = format.parse(dateString);
            if (date != null) {
                time = date.getTime();
            }
        } catch (Exception e) {
            // 解析できない場合は0を返す
        }

        return time;
    }

    public static String formatDate(long time) {
        String formats = "";
        try {
            DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date = new Date(time);
            // An empty string is returned only if formatting throws, in which case the stack trace
            // is printed.
            formats = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formats;
    }
}
