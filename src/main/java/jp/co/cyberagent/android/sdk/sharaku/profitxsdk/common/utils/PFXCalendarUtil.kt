/*
 * Gives the current moment shifted by secondsLater seconds as English text in UTC, such as "Mon,
 * 05 Feb 2024 9:07:03 UTC".
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

import android.annotation.SuppressLint
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object PFXCalendarUtil {
    fun toStringTimeIntervalSinceNow(secondsLater: Int) : String {
        @SuppressLint("ConstantLocale") val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        @SuppressLint("SimpleDateFormat") val sdf: DateFormat = SimpleDateFormat("EE, dd MMM yyyy H:mm:ss z", Locale.ENGLISH)
        // A negative count moves the moment into the past; with 90 at 10:00:00 UTC, the result
        // reads 10:01:30.
        c.add(Calendar.SECOND, secondsLater)
        // Without this the formatter would use the device's default zone and print local time, not
        // UTC.
        sdf.timeZone = c.timeZone
        return sdf.format(c.time)
    }
}
