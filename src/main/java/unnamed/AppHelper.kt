/*
 * Holds static helpers used across the app. They cover holiday and date calculations, date-key and
 * time formatting, locating and installing theme files, Crashlytics logging and small view
 * utilities. Holiday checks all start from getHolidayType, which scans holidayRules using a
 * 0-based Calendar month. isSubstituteHoliday and isSandwichedHoliday call it again for
 * neighbouring days, and isHoliday, isNonWorkingHoliday and isBusinessDay combine their answers.
 * Theme paths are built from StorageUtil.getBasePath(), getThemeBaseDir() and the PF_NOMAL_THEME2
 * setting. getThemeDrawable shares decoded bitmaps through the lazily created themeCache, which
 * the two clear methods empty before deleting theme folders, and unzipTheme fills the same folder
 * layout that setBackgroundColor reads theme.json from.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.zip.ZipInputStream

import jp.co.draralor.nrkj.StartApplication

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.reflect.KType

import org.json.JSONException
import org.json.JSONObject

abstract class AppHelper {
    companion object {
        /**
         * Created on the first getThemeDrawable call that sees a positive cacheSize; until then it
         * stays null and theme bitmaps are decoded on every call without being cached.
         */
        @JvmField
        var themeCache: ThemeBitmapCache? = null

        /**
         * Grows through appendLog, one newline-terminated line per call.
         */
        @JvmField
        var logBuffer: String = ""

        // Each row: month, fixed day, calculation rule, holiday type
        @JvmField
        val holidayRules: Array<IntArray> = arrayOf(
            intArrayOf(1, 1, 0, 1),
            intArrayOf(1, 2, 0, 2),
            intArrayOf(1, 3, 0, 2),
            intArrayOf(1, 15, 3, 1),
            intArrayOf(2, 11, 0, 1),
            intArrayOf(2, 23, 10, 1),
            intArrayOf(3, 0, 1, 1),
            intArrayOf(4, 29, 0, 1),
            intArrayOf(5, 1, 7, 1),
            intArrayOf(5, 3, 0, 1),
            intArrayOf(5, 4, 5, 1),
            intArrayOf(5, 5, 0, 1),
            intArrayOf(7, 20, 4, 1),
            intArrayOf(8, 11, 6, 1),
            intArrayOf(9, 15, 11, 1),
            intArrayOf(9, 0, 2, 1),
            intArrayOf(10, 10, 12, 1),
            intArrayOf(7, 24, 13, 1),
            intArrayOf(10, 22, 8, 1),
            intArrayOf(11, 3, 0, 1),
            intArrayOf(11, 23, 0, 1),
            intArrayOf(12, 23, 9, 1),
            intArrayOf(12, 30, 0, 2),
            intArrayOf(12, 31, 0, 2),
            intArrayOf(0, 0, 0, 0)
        )

        /**
         * Drawable resource names kept as strings so callers can look them up by name at run time.
         */
        @JvmField
        val menuIconNames = arrayOf(
            "ic_menu_route_search", "ic_menu_timetable", "ic_menu_wnavi", "ic_menu_train_information",
            "ic_menu_other"
        )

        @JvmField
        val markIconNames = arrayOf("departure_mark", "arrival_mark", "pass_mark_b", "pass_mark_b")

        @JvmField
        val tabIconNames = arrayOf("tab_time", "tab_cost", "tab_easy")

        /**
         * Capacity handed to ThemeBitmapCache; while it is 0 or negative no cache is created, so
         * it must be set before theme drawables are requested if caching is wanted.
         */
        @JvmField
        var cacheSize = 0

        @JvmStatic
        fun reportError(message: String) {
            // Wraps the text in a fresh Exception so it shows up as a non-fatal report with a
            // stack trace from this point.
            FirebaseCrashlytics.getInstance().recordException(Exception(message))
        }

        @JvmStatic
        fun isRtl(view: View): Boolean {
            // A value of 1 is View.LAYOUT_DIRECTION_RTL.
            return view.layoutDirection == 1
        }

        /**
         * Gives content's bounds in the coordinate space of extraContainer. Example: content on
         * screen at (150, 400) sized 50x20 and container at (100, 300) gives Rect(50, 100, 100,
         * 120).
         */
        @JvmStatic
        fun getRelativeRect(
            extraContainer: View,
            content: View
        ): Rect {
            val location1 = IntArray(2)
            content.getLocationOnScreen(location1)
            val x1 = location1[0]
            val y1 = location1[1]

            val location2 = IntArray(2)
            extraContainer.getLocationOnScreen(location2)
            val x2 = location2[0]
            val y2 = location2[1]

            val left = x1 - x2
            val top = y1 - y2
            val right = left + content.width
            val bottom = top + content.height

            return Rect(left, top, right, bottom)
        }

        /**
         * Both times are truncated to whole minutes before subtracting, so 10:05:59 minus 10:03:00
         * gives 2. The result is positive when start is later than end.
         */
        @JvmStatic
        fun diffMinutes(start: Calendar, end: Calendar): Int =
            ((start.timeInMillis / 60_000) - (end.timeInMillis / 60_000)).toInt()

        /**
         * Returns null unless event themes are off (or no event theme is active) and a normal
         * theme is selected. The PNG file is tried first, then the WEBP file with the same name.
         * Decoded drawables are cached under their full path.
         */
        @JvmStatic
        fun getThemeDrawable(name: String): BitmapDrawable? {
            val eventThemeEnabled = AppSettings.getBoolean2("PF_EVENT_THEME", true)
            var drawable: BitmapDrawable? = null
            // A PF_NOMAL_THEME2 value of -1 means no normal theme is chosen, so there is no folder
            // to read from.
            if ((!eventThemeEnabled || AppConfig.getEventThemeIndex() <= -1) &&
                AppSettings.getInt(-1, "PF_NOMAL_THEME2") != -1
            ) {
                var path = getThemeDir() + "/" + name + ".png"
                if (!File(path).exists()) {
                    // Only the extension is swapped, so "bg.png" becomes "bg.webp" in the same
                    // theme folder.
                    path = path.replace(".png", ".webp")
                    if (!File(path).exists()) {
                        return null
                    }
                }
                var holder = themeCache
                if (holder == null) {
                    val size = cacheSize
                    if (size > 0) {
                        holder = ThemeBitmapCache(size)
                        themeCache = holder
                    }
                }
                if (holder != null) {
                    // The cache is keyed by absolute file path, so the same file name in two theme
                    // folders produces two separate entries.
                    val cache = holder.cache as BitmapLruCache
                    if (cache.get(path) != null) {
                        drawable = cache.get(path) as BitmapDrawable
                    }
                    if (drawable != null) {
                        return drawable
                    }
                }
                val created = BitmapDrawable(StartApplication.getAppContext().resources, path)
                // Scales the bitmap for the device density the app has stored rather than the
                // density of the resources.
                created.setTargetDensity(AppSettings.getDensityDpi())
                // themeCache is read again here because it may still be null when cacheSize was
                // not positive; in that case the drawable is returned without being cached.
                val current = themeCache
                if (current != null) {
                    (current.cache as BitmapLruCache).put(path, created)
                }
                return created
            }
            return null
        }

        /**
         * Reads theme.json for theme themeIdx. Returns null when the file is missing or is not
         * valid JSON; invalid JSON also sets SessionState.alertText.
         */
        @JvmStatic
        fun setBackgroundColor(themeIdx: Int): JSONObject? {
            // getThemeBaseDir() ends with "/", so for theme 3 under "themefiles/" this becomes
            // "themefiles/3/theme.json". That relative path is passed to SessionState.readLinesOf,
            // while the absolute path is used only for the existence check.
            val relativePath = getThemeBaseDir() + themeIdx + "/theme.json"
            val filePath = StorageUtil.getBasePath() + relativePath
            if (!File(filePath).exists()) return null
            return try {
                JSONObject(SessionState.readLinesOf(relativePath))
            } catch (e: JSONException) {
                SessionState.alertText = e.toString()
                logException(e)
                null
            }
        }

        /**
         * Builds HTML such as <font color="red">…</font>. Sundays and type-1 holidays are red,
         * Saturdays blue and all other days black.
         */
        @JvmStatic
        fun formatWeekdayHtml(
            calendar: Calendar,
        ): String {
            val sb = StringBuilder("<font color=\"")
            var colorAttr = ""
            var weekdayName = ""

            // The holiday test comes first, so a Saturday holiday is shown in red, not blue.
            colorAttr = when {
                calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ||
                        isHoliday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)) -> "red"
                calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY -> "blue"
                else -> "black"
            }

            // The string resources here differ from those in getWeekdayName, so the two methods
            // can return different texts for the same day.
            weekdayName = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> StartApplication.getLocalizedContext().getString(R.string.text_130fd9)
                Calendar.MONDAY -> StartApplication.getLocalizedContext().getString(R.string.text_1308a2)
                Calendar.TUESDAY -> StartApplication.getLocalizedContext().getString(R.string.text_1311ec)
                Calendar.WEDNESDAY -> StartApplication.getLocalizedContext().getString(R.string.text_13125b)
                Calendar.THURSDAY -> StartApplication.getLocalizedContext().getString(R.string.text_131097)
                Calendar.FRIDAY -> StartApplication.getLocalizedContext().getString(R.string.text_1304ca)
                Calendar.SATURDAY -> StartApplication.getLocalizedContext().getString(R.string.text_130ec2)
                else -> ""
            }

            sb.append(colorAttr).append("\">").append(weekdayName).append("</font>")
            return sb.toString()
        }

        @JvmStatic
        fun getWeekdayName(calendar: Calendar): String {
            return when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> StartApplication.getLocalizedContext().getString(R.string.text_130fda)
                Calendar.MONDAY -> StartApplication.getLocalizedContext().getString(R.string.text_1308a3)
                Calendar.TUESDAY -> StartApplication.getLocalizedContext().getString(R.string.text_1311ed)
                Calendar.WEDNESDAY -> StartApplication.getLocalizedContext().getString(R.string.text_13125c)
                Calendar.THURSDAY -> StartApplication.getLocalizedContext().getString(R.string.text_131098)
                Calendar.FRIDAY -> StartApplication.getLocalizedContext().getString(R.string.text_1304cb)
                Calendar.SATURDAY -> StartApplication.getLocalizedContext().getString(R.string.text_130ec3)
                else -> ""
            }
        }

        /**
         * Example: 5 March 2024 gives "20240305". Locale.JAPAN fixes the digits to ASCII.
         */
        @JvmStatic
        fun getTodayKey(): String {
            val timestamp = Calendar.getInstance()
            val year = timestamp[Calendar.YEAR]
            val month = timestamp[Calendar.MONTH] + 1
            val day = timestamp[Calendar.DATE]
            return java.lang.String.format(Locale.JAPAN, "%d%02d%02d", year, month, day)
        }

        /**
         * Example: n = 3, ext = "se" gives "<themeDir>/se3.wav". ext is placed in front of the
         * number, not after it.
         */
        @JvmStatic
        fun getSoundPath(n: Int, ext: String): String {
            val sb = StringBuilder(getThemeDir())
            sb.append("/")
            sb.append(ext)
            sb.append(n)
            sb.append(".wav")
            return sb.toString()
        }

        /**
         * Each boundary is inclusive: 240 maps to hdpi, 400 to xxhdpi and 560 to xxxhdpi.
         */
        @JvmStatic
        fun getDensityBucket(): String {
            val densityDpi = AppSettings.getDensityDpi()
            return when {
                densityDpi <= 240 -> "hdpi"
                densityDpi <= 320 -> "xhdpi"
                densityDpi <= 480 -> "xxhdpi"
                else -> "xxxhdpi"
            }
        }

        @JvmStatic
        fun appendLog(line: String) {
            // Rebuilds the whole string on each call, and every line is followed by "\n".
            logBuffer = StringBuilder(logBuffer).append(line).append("\n").toString()
        }

        /**
         * Japanese-language devices use a fixed "themefiles/" folder. Other languages get a folder
         * named after the host of the remote API URL, for example "api.example.org/".
         */
        @JvmStatic
        fun getThemeBaseDir(): String {
            if (LanguageUtils.isJapanese()) {
                return "themefiles/"
            }
            val url = MetadataHelper.getRemoteString(MetadataHelper.getApiUrl())
            var host: String? = null
            if (!url.isEmpty()) {
                try {
                    host = URL(url).host
                } catch (_: MalformedURLException) {
                }
            }
            return StringBuilder().append(host).append("/").toString()
        }

        /**
         * No trailing slash is added after the theme index, so callers append "/" themselves, as
         * getThemeDrawable and getSoundPath do.
         */
        @JvmStatic
        fun getThemeDir(): String {
            val sb = StringBuilder(StorageUtil.getBasePath())
            sb.append(getThemeBaseDir())
            sb.append(AppSettings.getInt(-1, "PF_NOMAL_THEME2"))
            return sb.toString()
        }

        /**
         * Empties the whole bitmap cache, then deletes a fixed subfolder under the storage base
         * path. Any exception is only reported, so a failed delete is silent to the caller.
         */
        @JvmStatic
        fun clearCharacterThemeCache() {
            try {
                val holder = themeCache
                if (holder != null) {
                    val cache = holder.cache as BitmapLruCache?
                    cache?.evictAll()
                }
                AppSettings.deleteFile(StorageUtil.getBasePath() + "sanrio/")
            } catch (e: Exception) {
                logException(e)
            }
        }

        /**
         * Evicts every cached bitmap, not only those for id, because the cache is keyed by path
         * and cannot be filtered by theme. It then deletes the folder of theme id.
         */
        @JvmStatic
        fun clearThemeCacheFor(id: Int) {
            try {
                val holder = themeCache
                if (holder != null) {
                    val cache = holder.cache as BitmapLruCache?
                    cache?.evictAll()
                }
                AppSettings.deleteFile(StorageUtil.getBasePath() + getThemeBaseDir() + id)
            } catch (e: Exception) {
                logException(e)
            }
        }

        /**
         * month is 0-based (Calendar.MONTH) and is compared with the 1-based month in column 0, so
         * the all-zero final row never matches. Column 2 chooses how the day is worked out for the
         * year, and a computed day of 0 matches no real date, meaning no holiday that year. The
         * first matching row returns its column 3 type, and 0 means no holiday.
         */
        @JvmStatic
        fun getHolidayType(year: Int, month: Int, day: Int): Int {
            for (i in holidayRules.indices) {
                if (holidayRules[i][0] == month + 1) {
                    var targetDate = 0

                    when (holidayRules[i][2]) {
                        1 -> {	// 春分の日
                            val n = year - 1980
                            // n / 4 is integer division. For 2024, n = 44: 44 × 0.242194 + 20.8431
                            // − 11 = 20.4996, truncated to 20.
                            targetDate = (n * 0.242194 + 20.8431 - n / 4).toInt()
                        }
                        2 -> {	// 秋分の日
                            val n = year - 1980
                            // For 2024: 10.6565 + 23.2488 − 11 = 22.9053, truncated to 22.
                            targetDate = (n * 0.242194 + 23.2488 - n / 4).toInt()
                        }
                        // Before 2000 the fixed day from column 1 is used; from 2000 on, the date
                        // of the second Monday of the month.
                        3 -> {
                            targetDate =
                                if (year < 2000)
                                    holidayRules[i][1]
                                else
                                    getWeekdayOffset(year, month, 2)
                        }
                        // 2021 and 2020 have hard-coded days. Before 2003 the fixed day is used,
                        // otherwise the third Monday.
                        4 -> {
                            targetDate = if (year == 2021)
                                22
                            else if (year == 2020)
                                23
                            else if (year < 2003)
                                holidayRules[i][1]
                            else {
                                getWeekdayOffset(year, month, 3)
                            }
                        }
                        // Applies only from 2007 on.
                        5 -> {
                            targetDate = if (year < 2007) 0 else holidayRules[i][1]
                        }
                        // 2021 and 2020 have hard-coded days, and there is no holiday before 2016.
                        6 -> {
                            targetDate = if (year == 2021)
                                8
                            else if (year == 2020)
                                10
                            else if (year < 2016)
                                0
                            else
                                holidayRules[i][1]
                        }
                        // Rules 7 and 8 both match only in 2019.
                        7 -> {
                            targetDate = if (year == 2019) holidayRules[i][1] else 0
                        }
                        8 -> {
                            targetDate = if (year == 2019) holidayRules[i][1] else 0
                        }
                        // Applies only up to 2018.
                        9 -> {
                            targetDate = if (year < 2019) holidayRules[i][1] else 0
                        }
                        // Applies only from 2020 on.
                        10 -> {
                            targetDate = if (year < 2020) 0 else holidayRules[i][1]
                        }
                        // Same as rule 4 without the year overrides: the fixed day before 2003,
                        // otherwise the third Monday.
                        11 -> {
                            targetDate = if (year < 2003)
                                holidayRules[i][1]
                            else {
                                getWeekdayOffset(year, month, 3)
                            }
                        }
                        // No date in 2020 or 2021; before 2000 the fixed day, otherwise the second
                        // Monday.
                        12 -> {
                            targetDate = if (year == 2020 || year == 2021)
                                0
                            else if (year < 2000)
                                holidayRules[i][1]
                            else
                                getWeekdayOffset(year, month, 2)
                        }
                        // Matches only in 2021 (the 23rd) and 2020 (the fixed day); every other
                        // year gets 0.
                        13 -> {
                            targetDate = if (year == 2021)
                                23
                            else if (year == 2020)
                                holidayRules[i][1]
                            else
                                0
                        }
                        else -> {
                            // Rule 0 and any unknown code use the fixed day as it is.
                            targetDate = holidayRules[i][1]
                        }
                    }

                    if (targetDate == day) {
                        return holidayRules[i][3]
                    }
                }
            }

            return 0
        }

        /** @param year ex.2021 */
        @JvmStatic
        fun getWeekdayOffset(year: Int, month: Int, rowcnt: Int): Int {
            // 指定月の1日
            val date = Calendar.getInstance()
            // clear() resets the time fields so that only the date set next affects DAY_OF_WEEK.
            date.clear()
            date[year, month] = 1 // 1日
            val week = date.get(Calendar.DAY_OF_WEEK) // 1日の曜日
            // N番目の月曜日の日付
            return (rowcnt - 1) * 7 + if (week == Calendar.SUNDAY) {
                2
            } else if (week == Calendar.MONDAY) {
                1
            } else {
                8 - (week - 2)
            }
        }

        /**
         * Only type-1 days count here, so type-2 rows are not holidays for this test or for the
         * red colouring in formatWeekdayHtml.
         */
        @JvmStatic
        fun isHoliday(year: Int, month: Int, day: Int): Boolean {
            return getHolidayType(year, month, day) == 1
                    || isSubstituteHoliday(year, month, day) == 1
                    || isSandwichedHoliday(year, month, day) == 1
        }

        /**
         * Returns 1 or 0 after 2007. Before 2007 it returns the holiday type of the preceding
         * Sunday, which can also be 2.
         */
        @JvmStatic
        fun isSubstituteHoliday(year: Int, month: Int, day: Int): Int {
            val target = Calendar.getInstance()
            target.clear()
            target[year, month] = day

            // 2007年の制度改正
            if (year < 2007) {
                if (target[Calendar.DAY_OF_WEEK] != Calendar.MONDAY) { // 月曜日以外
                    return 0
                }
                target.add(Calendar.DAY_OF_MONTH, -1) // 1日前
                return getHolidayType(
                    target[Calendar.YEAR],
                    target[Calendar.MONTH],
                    target[Calendar.DAY_OF_MONTH]
                )
            }

            // 以下、2007年以降の処理
            do {
                target.add(Calendar.DAY_OF_MONTH, -1) // 1日前
                if (getHolidayType(
                        target[Calendar.YEAR],
                        target[Calendar.MONTH],
                        target[Calendar.DAY_OF_MONTH]
                    ) != 1
                ) {
                    return 0
                }
            } while (target[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY)
            return 1
        }

        /**
         * Returns 1 when the days directly before and after are both type-1 holidays, otherwise 0.
         * The day's own type is not checked.
         */
        @JvmStatic
        fun isSandwichedHoliday(year: Int, month: Int, day: Int): Int {
            val target = Calendar.getInstance()
            target.clear()
            target[year, month] = day

            target.add(Calendar.DATE, -1)
            if (getHolidayType(
                    target[Calendar.YEAR],
                    target[Calendar.MONTH],
                    target[Calendar.DATE]
                ) != 1
            ) {
                return 0
            }
            // Resets to the original day, because the calendar was moved one day back above.
            target.clear()
            target[year, month] = day
            target.add(Calendar.DATE, 1)
            return if (getHolidayType(
                    target[Calendar.YEAR],
                    target[Calendar.MONTH],
                    target[Calendar.DATE]
                ) != 1
            ) {
                0
            } else 1
        }

        /**
         * 休日かどうか
         */
        @JvmStatic
        fun isNonWorkingDay(year: Int, month: Int, day: Int): Boolean {
            val now = Calendar.getInstance()
            now.clear()
            now[year, month] = day

            return now[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY || isNonWorkingHoliday(
                year,
                month,
                day
            )
        }

        /**
         * 休日かどうか
         */
        @JvmStatic
        fun isNonWorkingHoliday(year: Int, month: Int, day: Int): Boolean {
            return if (getHolidayType(year, month, day) != 0) {
                true
            } else isSubstituteHoliday(year, month, day) != 0 || isSandwichedHoliday(
                year,
                month,
                day
            ) != 0
        }

        /**
         * 営業日かどうか
         */
        @JvmStatic
        fun isBusinessDay(year: Int, month: Int, day: Int): Boolean {
            val now = Calendar.getInstance()
            now.clear()
            now[year, month] = day

            return if (now[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY ||
                now[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY ||
                isNonWorkingHoliday(year, month, day)
            ) {
                false
            } else true
        }

        /**
         * dateKey is yyyymmdd and time is hhmm. Times before 04:00 belong to the previous day's
         * key. Example: (20240301, 230) gives 20240229, while (20240301, 400) comes back
         * unchanged.
         */
        @JvmStatic
        fun normalizeDateKey(dateKey: Int, time: Int): Int {
            val c = Calendar.getInstance()
            val year = dateKey / 10000
            val month = dateKey % 10000 / 100 - 1
            val date = dateKey % 100
            return if (time / 100 < 4) {
                // Only the date is set; the time of day left over from getInstance() does not
                // affect the day arithmetic in previousDayKey.
                c[year, month] = date
                previousDayKey(c)
            } else {
                dateKey
            }
        }

        @JvmStatic
        fun previousDayKey(c: Calendar): Int {
            // Mutates the caller's calendar. The month is moved from 0-based back to 1-based for
            // the key.
            c.add(Calendar.DATE, -1)
            val year = c[Calendar.YEAR]
            return (c[Calendar.MONTH] + 1) * 100 + year * 10000 + c[Calendar.DAY_OF_MONTH]
        }

        /**
         * When b is true, the key's month is treated as 1-based and shifted to Calendar's 0-based
         * month; otherwise it is used as is. Milliseconds keep the current value from
         * getInstance().
         */
        @JvmStatic
        fun toCalendar(dateKey: Int, time: Int, b: Boolean): Calendar {
            val c = Calendar.getInstance()
            val year = dateKey / 10000
            val month = dateKey % 10000 / 100
            c.set(year, if (b) month - 1 else month, dateKey % 100, time / 100, time % 100, 0)
            return c
        }

        /**
         * The XXX offset (for example +09:00 or Z) gives an absolute instant, which is then
         * formatted in the device's default time zone. "2024-03-01T10:00:00+09:00" on a UTC device
         * yields "01:00:00". Unparseable input returns "".
         */
        @JvmStatic
        fun formatIsoTime(dateString: String): String {
            return try {
                val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).apply {
                    // Non-lenient parsing rejects out-of-range fields such as hour 25 instead of
                    // rolling them over.
                    this.isLenient = false
                }

                val parsedDate = parser.parse(dateString)

                // Reuse the parser for the output pattern
                parser.applyPattern("HH:mm:ss")

                parsedDate?.let { parser.format(it) } ?: ""
            } catch (e: ParseException) {
                logException(e)
                ""
            }
        }

        /**
         * A time of 0 or below formats the current moment. The zone's display name follows after a
         * space, for example "2024/03/01 09:30:00 Japan Standard Time".
         */
        @JvmStatic
        fun formatDateTime(time: Long): String {
            val timestamp: Calendar = Calendar.getInstance()
            if (time > 0L) timestamp.setTimeInMillis(time)

            return String.format(
                Locale.getDefault(),
                "%04d/%02d/%02d %02d:%02d:%02d%s",
                timestamp[Calendar.YEAR],
                timestamp[Calendar.MONTH] + 1,
                timestamp[Calendar.DATE],
                timestamp[Calendar.HOUR_OF_DAY],
                timestamp[Calendar.MINUTE],
                timestamp[Calendar.SECOND],
                " " + timestamp.timeZone.getDisplayName()
            )
        }

        @JvmStatic
        fun logException(e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        @JvmStatic
        fun reportException(eMsg: String) {
            FirebaseCrashlytics.getInstance().recordException(Exception(eMsg))
        }

        @JvmStatic
        fun logMessage(msg: String) {
            FirebaseCrashlytics.getInstance().log(msg)
        }

        @JvmStatic
        fun logError(errorMsg: String) {
            logException(Exception(errorMsg))
        }

        @JvmStatic
        fun logCharCodes(text: String?) {
            val builder = StringBuilder()
            var i = 0
            // The empty check runs on every pass but only matters on entry; it also keeps text!!
            // from being reached when text is null.
            while (!TextUtils.isEmpty(text) && i < text!!.length) {
                val ch = text[i]
                builder.append("[")
                builder.append(i)
                builder.append("]")
                builder.append(ch)
                builder.append(":")
                builder.append(Integer.toHexString(ch.code))
                builder.append(",")
                // Flush every 30 characters to keep each log entry short
                if (i % 30 == 29) {
                    FirebaseCrashlytics.getInstance().log(builder.toString())
                    builder.setLength(0)
                }
                i++
            }
            // Sends the remainder that did not fill a whole 30-character block.
            if (builder.length > 0) {
                FirebaseCrashlytics.getInstance().log(builder.toString())
            }
        }

        /**
         * Resolves attribute resId against the platform Animation_Activity style and returns the
         * referenced resource id, or -1 when it is not set. The TypedArray is recycled before
         * returning.
         */
        @JvmStatic
        fun getThemeResourceId(resId: Int, context: Context): Int {
            context.obtainStyledAttributes(
                android.R.style.Animation_Activity,
                intArrayOf(resId)
            ).run {
                val imageResource = getResourceId(0, -1)
                recycle()
                return imageResource
            }
        }

        /**
         * s is a SimpleDateFormat pattern applied in the default locale and time zone.
         */
        @JvmStatic
        fun formatCalendar(s: String, c: Calendar): String {
            val date = c.getTime()
            val format = SimpleDateFormat(s, Locale.getDefault())
            return format.format(date)
        }

        @JvmStatic
        fun dpToPx(dp: Int, context: Context): Float {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp × display density.
            return TypedValue.applyDimension(1, dp.toFloat(), context.resources.displayMetrics)
        }

        @JvmStatic
        fun setupUnderlineLink(context: Context, view: TextView) {
            val text = SpannableString(context.resources.getString(R.string.text_131218))
            // Underlines only the last three characters of the string; flag 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE.
            text.setSpan(UnderlineSpan(), text.length - 3, text.length, 33)
            view.text = text
            // Font-size levels map to 10, 11, 13 and 17 sp for 0, 1, 3 and 4; any other level gets
            // 12.
            val level = AppSettings.getFontSize()
            view.textSize = if (level == 3) 13.0f
            else if (level == 4) 17.0f
            else if (level == 1) 11.0f
            else if (level == 0) 10.0f
            else 12.0f
            view.setOnClickListener(ClickActions(2.toByte(), context))
        }

        /**
         * Both dates are moved to noon so that a 23- or 25-hour DST day still rounds to a whole
         * day. Example: 10 March minus 8 March gives 2, and the sign follows first − second.
         */
        @JvmStatic
        fun daysBetween(first: Calendar, second: Calendar): Int {
            val firstNoon = Calendar.getInstance()
            val secondNoon = Calendar.getInstance()
            firstNoon.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DATE), 12, 0, 0)
            secondNoon.set(second.get(Calendar.YEAR), second.get(Calendar.MONTH), second.get(Calendar.DATE), 12, 0, 0)
            val firstMillis = firstNoon.timeInMillis
            val secondMillis = secondNoon.timeInMillis
            if (firstMillis == secondMillis) {
                return 0
            }
            return Math.round((firstMillis - secondMillis) / 86400000.0).toInt()
        }

        /**
         * Extracts every file entry of the archive into the folder of theme backupId, then deletes
         * the archive. Returns 168 when at least one .json entry was written and −99999 for an
         * empty path, a missing .json or any exception.
         */
        @JvmStatic
        fun unzipTheme(
            context: Context,
            backupId: Int,
            zipPath: String
        ): Int {
            if (zipPath.isEmpty()) return -99999

            var openZip: ZipInputStream? = null
            try {
                val zipStream = ZipInputStream(FileInputStream(zipPath))
                openZip = zipStream
                var foundCfg = false

                while (true) {
                    val ze = zipStream.nextEntry ?: break
                    // Backslashes are converted to slashes so that getName() strips the folders of
                    // archives built on Windows; all files therefore land flat in one folder.
                    val file = File(ze.name.replace("\\", "/"))

                    // Skip directories and metadata entries
                    if (ze.isDirectory ||
                        ze.name.startsWith(".") ||
                        ze.name.startsWith("__MACOSX")
                    ) {
                        continue
                    }

                    // The target folder is recomputed and checked for each entry; mkdirs runs only
                    // on the first.
                    val dirPath =
                        StorageUtil.getBasePath() + getThemeBaseDir() + backupId + "/"
                    val destDir = File(dirPath)
                    if (!destDir.exists()) {
                        destDir.mkdirs()
                    }

                    val outputPath: String = if (file.getName().endsWith(".json")) {
                        // Any .json entry is renamed to theme.json, so a later .json entry
                        // overwrites an earlier one.
                        foundCfg = true
                        dirPath + "theme.json"
                    } else {
                        dirPath + file.getName()
                    }

                    val fout = FileOutputStream(outputPath)
                    val bufout = BufferedOutputStream(fout)

                    // use closes the buffered stream and its FileOutputStream after each entry
                    // while leaving zipStream open for the next one.
                    bufout.use {
                        val buffer = ByteArray(1024)
                        var len: Int
                        while ((zipStream.read(buffer).also { len = it }) != -1) {
                            bufout.write(buffer, 0, len)
                        }
                    }

                    zipStream.closeEntry()
                }
                zipStream.close()

                // The archive is deleted after reading even when no .json was found; on an
                // exception it is kept.
                AppSettings.deleteFile(zipPath)

                if (!foundCfg) {
                    return -99999
                }

                return 168
            } catch (e: IOException) {
                logException(e)
                // Sets a localized message for the UI to show, as setBackgroundColor does with
                // SessionState.alertText.
                SessionState.alertText = context.getString(R.string.text_13041b)
            } catch (e: Exception) {
                logException(e)
                SessionState.alertText = context.getString(R.string.text_13041b)
            } finally {
                // Also runs after the explicit close above; closing a ZipInputStream a second time
                // has no effect.
                openZip?.close()
            }
            return -99999
        }
    }
}
