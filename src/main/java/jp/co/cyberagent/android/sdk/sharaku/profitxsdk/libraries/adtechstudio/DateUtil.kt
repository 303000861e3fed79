/*
 * Converts between epoch seconds, epoch milliseconds, Date objects and formatted strings using
 * SimpleDateFormat with the default locale and time zone. Most formatting overloads funnel into
 * getDate(format, unixtime), which takes seconds and multiplies by 1000. Millisecond and Date
 * inputs are divided by 1000 first, so sub-second precision is dropped. The getYear to getSecond
 * helpers format one field and parse it back to an Int, and dateTimeToTime parses the other way,
 * returning epoch seconds or -1.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

public object DateUtil {
    @JvmStatic
    fun unixTime(): Long {
        // Integer division truncates, e.g. 12345 ms becomes 12 s.
        return System.currentTimeMillis() / 1000
    }

    @JvmStatic
    fun unixTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    @JvmStatic
    fun getDate(unixtime: Long): String {
        return getDate("yyyy/MM/dd HH:mm:ss", unixtime)
    }

    @JvmStatic
    fun getDate(format: String): String {
        return getDate(format, System.currentTimeMillis() / 1000)
    }

    /**
     * Uses the current time at second resolution, so two calls within the same second return the
     * same name. With ext "png", the result has the shape yyyyMMddHHmmss.png.
     */
    fun getFilename(ext: String): String {
        val date = getDate("yyyyMMddHHmmss")
        return String.format("%s.%s", date, ext)
    }

    @SuppressLint("SimpleDateFormat")
    fun getDate(format: String, unixtime: Long): String {
        // unixtime must be in seconds. Passing milliseconds would multiply them again and format a
        // time far in the future.
        val date = Date(unixtime * 1000)
        val dateFormat = SimpleDateFormat(format)
        return dateFormat.format(date)
    }

    @JvmStatic
    fun getDateMillis(millis: Long): String {
        return getDate(millis / 1000)
    }

    @JvmStatic
    fun getDateMillis(millis: Long, format: String): String {
        return getDate(format, millis / 1000)
    }

    fun getDate(): String {
        return getDate(unixTime())
    }

    @JvmStatic
    fun getDate(date: Date): String {
        return getDateMillis(date.time)
    }

    @JvmStatic
    fun getDate(date: Date, format: String): String {
        return getDateMillis(date.time, format)
    }

    @JvmStatic
    fun getYear(unixtime: Long): Int {
        // The field string, e.g. "07" for the month, parses to 7 because toInt accepts leading
        // zeros.
        return getDate("yyyy", unixtime).toInt();
    }

    fun getYear(): Int {
        return getYear(unixTime())
    }

    @JvmStatic
    fun getMonth(unixtime: Long): Int {
        return getDate("MM", unixtime).toInt();
    }

    fun getMonth(): Int {
        return getMonth(unixTime())
    }

    @JvmStatic
    fun getDay(unixtime: Long): Int {
        return getDate("dd", unixtime).toInt();
    }

    fun getDay(): Int {
        return getDay(unixTime())
    }

    @JvmStatic
    fun getHour(unixtime: Long): Int {
        return getDate("HH", unixtime).toInt();
    }

    fun getHour(): Int {
        return getHour(unixTime())
    }

    @JvmStatic
    fun getMinute(unixtime: Long): Int {
        return getDate("mm", unixtime).toInt();
    }

    fun getMinute(): Int {
        return getMinute(unixTime())
    }

    @JvmStatic
    fun getSecond(unixtime: Long): Int {
        return getDate("ss", unixtime).toInt();
    }

    fun getSecond(): Int {
        return getSecond(unixTime())
    }

    @SuppressLint("SimpleDateFormat")
    @JvmStatic
    fun dateTimeToTime(dateTime: String, format: String): Long {
        // A new formatter is built on each call. SimpleDateFormat keeps mutable state, so a shared
        // instance would need synchronisation.
        val sdf = SimpleDateFormat()
        sdf.applyPattern(format)
        val dt: Date?
        try {
            // Text that does not fit the pattern throws ParseException, which is mapped to -1.
            dt = sdf.parse(dateTime)
        } catch (e: Exception) {
            return -1
        }

        val ut = dt!!.time / 1000
        return ut
    }

    @JvmStatic
    fun dateTimeToTime(dateTime: String): Long {
        // Patterns are tried in order and the first positive result wins. A string that parses to
        // a time at or before the epoch gives 0 or less, so it is treated as a failure and yields
        // -1.
        val list = arrayOf(
            "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyyMMddHHmmss"
        )
        var ut: Long
        for (pattern in list) {
            ut = dateTimeToTime(dateTime, pattern)
            if (ut > 0) return ut
        }

        return -1
    }

    @JvmStatic
    fun isTimeout(timeout: Long): Boolean {
        // timeout is in epoch seconds; the result is true only once the current second is strictly
        // past it.
        return (timeout < unixTime())
    }

    @JvmStatic
    fun isTimeoutMillis(timeoutMills: Long): Boolean {
        // Same comparison as isTimeout, but both sides are in milliseconds.
        return (timeoutMills < unixTimeMillis())
    }
}
