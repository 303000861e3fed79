/*
 * Keeps app-wide state in companion fields and moves it to and from files in DeviceUtil.dataDir().
 * Save methods copy a network stream into a named file. Lazy getters parse that file once and
 * cache the result in a matching field, so a save does not refresh a cached value until that field
 * is cleared, mostly by resetSession. Several stored formats are checked the same way: content
 * that starts with "{" and contains "response_info" is parsed as JSON, and anything else is
 * reopened and read as legacy text, often as SJIS. Alongside this sit helpers for pinned
 * shortcuts, date-window checks with per-key caches, version lookups and distance and coordinate
 * arithmetic.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Xml
import android.view.ViewGroup

import androidx.transition.Transition

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringReader
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.BitSet
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.TreeMap

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.billing.BillingInventory
import jp.co.draralor.nrkj.routesearch.plussearch.LineSearchActivity

import kotlin.reflect.KClass

import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

/**
 * Process-wide state and helpers; everything lives in the companion.
 */
abstract class SessionState {

    /**
     * Each field is a process-wide cache. Null means "not loaded yet", and endDateValue and
     * cachedVersionCode use -1 for the same purpose. The getters below fill a field on first use,
     * either from a storage file or from a pending JSON object.
     */
    companion object {
        /**
         * Written by setServiceConfig, which sets it to null when parsing fails.
         */
        var serviceConfig: ServiceConfig? = null
        var ticketConfig: TicketConfig? = null
        var ticketConfig2: TicketConfig? = null
        /**
         * Filled by loadCommutationSearch from "commutation_search_success"; a failed load sets it
         * back to null so the next call retries.
         */
        var commutationSearch: RouteSearchResult2? = null
        /**
         * Set by saveRegistrationDate and initDefaultRegistrationDate; it is never read back from
         * the "last_registration_date" file here.
         */
        @JvmField
        var registrationDate: Calendar? = null
        /**
         * Filled by loadEndDate or saveEndDate; cleared by clearEndDate and resetSession.
         */
        var endDateCalendar: Calendar? = null
        /**
         * The day count from the end_date file's first field; it stays -1 until loadEndDate or
         * saveEndDate parses it.
         */
        @JvmField
        var endDateValue: Int = -1
        /**
         * Built by getCycleResult from pendingJson; it stays null while pendingJson is null.
         */
        @JvmField
        var cycleResult: CycleResult? = null
        /**
         * Built by getAlertInfo from pendingAlertJson.
         */
        @JvmField
        var alertInfo: AlertInfo? = null
        @JvmField
        var billingInventory: BillingInventory? = null
        /**
         * The decrypted key from getSecurityKey. setSecurityKey does not touch it, so an older key
         * is still returned until resetSession clears it.
         */
        var securityKeyCache: String? = null
        /**
         * Cleared by saveValidService and resetSession.
         */
        var validServiceCache: String? = null
        /**
         * The parsed "authorize" file from getAuthorize; clearAuthorize and clearActivityLogTag
         * both empty it, but only clearAuthorize deletes the file.
         */
        @JvmField
        var activityLogTag: ResponseParser? = null
        /**
         * The parsed "reserve" file from getReserveInfo.
         */
        @JvmField
        var reserveInfo: TicketResponseParser? = null
        /**
         * Non-null once loadSeasonInfo has run; the parsed items go to SeasonInfo.list, not into
         * this object.
         */
        var seasonInfo: SeasonInfo? = null
        /**
         * Written by getAlertInfo, getCycleResult, setCycleResultText and setAlertTextFromRes, so
         * the last of these to run decides the text.
         */
        @JvmField
        var alertText: String? = null
        @JvmField
        var extraText: String? = null
        var unusedCounter: Int = 0
        var cachedLabel: String? = null
        /**
         * Input for getCycleResult; the result is parsed only while cycleResult is still null.
         */
        var pendingJson: JSONObject? = null
        /**
         * Input for getAlertInfo, under the same rule as pendingJson.
         */
        var pendingAlertJson: JSONObject? = null
        /**
         * A failed lookup caches "", so the package manager is not asked again.
         */
        var cachedVersionName: String? = null
        /**
         * -1 means not read; a failed lookup caches 0.
         */
        var cachedVersionCode: Int = -1
        /**
         * Keyed by start plus end with no separator between them; entries stay until
         * resetValidityCaches, even after the current time leaves the window.
         */
        @JvmField
        var validForDateCache: HashMap<String, Boolean>? = null
        /**
         * Keyed by "startMonth/startDay/endMonth/endDay".
         */
        @JvmField
        var validForCycleCache: HashMap<String, Boolean>? = null
        /**
         * Reused by every zeroPad2 call; each call clears it first and returns a new String.
         */
        var paddingBuilder: StringBuilder? = null
        /**
         * Shared by loadTrainDiagram and loadTimerDiagram, so whichever of them fills it last is
         * what both return.
         */
        @JvmField
        var trainDiagram: TimetableData? = null
        /**
         * getTrainDiagram2, getTrainDiagram2Sat and getTrainDiagram2Sun each fill one of these
         * three fields from their own file.
         */
        @JvmField
        var train2Diagram: TrainTimetable? = null
        @JvmField
        var train2SatDiagram: TrainTimetable? = null
        @JvmField
        var train2SunDiagram: TrainTimetable? = null
        /**
         * Filled by getTrainSummary, getTrainSummarySat and getTrainSummarySun; each keeps an
         * empty summary when its file fails to parse.
         */
        @JvmField
        var trainSummary: TrainSummary? = null
        @JvmField
        var trainSummarySat: TrainSummary? = null
        @JvmField
        var trainSummarySun: TrainSummary? = null
        /**
         * Filled by getTrainChain from "train_diagram_chain"; it stays null when parsing fails.
         */
        var routeResult: TrainBoardInfo? = null
        /**
         * Filled by getRouteSearch and the set/load methods; saveRouteSearch does not clear it.
         */
        @JvmField
        var routeSearchResponse: RouteSearchResponse? = null
        /**
         * Replaced by each setBounds method; setBoundsFromStream sets it to null on failure.
         */
        var bounds: Bounds? = null

        /**
         * Same as createShortcutFull with no boolean-extra arrays.
         */
        fun createShortcutSimple(
            context: Context,
            activityName: String,
            label: String,
            longLabel: String,
            flags: Int,
            iconRes: Int,
            extraName: String?,
            extraValue: Boolean,
            stringKeys: Array<String>?,
            stringValues: Array<String>?,
            paramName: String
        ) {
            createShortcutFull(
                context, activityName, label, longLabel, flags,
                iconRes, extraName, extraValue, stringKeys,
                stringValues, null, null, paramName
            )
        }

        /**
         * Builds a VIEW intent for the named activity, adds the given extras, and asks the
         * launcher to pin a shortcut that opens it. The event is logged even when pinning is not
         * offered.
         */
        fun createShortcutFull(
            context: Context,
            activityName: String,
            label: String,
            longLabel: String,
            flags: Int,
            iconRes: Int,
            extraName: String?,
            extraValue: Boolean,
            stringKeys: Array<String>?,
            stringValues: Array<String>?,
            boolKeys: Array<String>?,
            boolValues: IntArray?,
            paramName: String
        ) {
            // The ID suffix is a timestamp at minute resolution, so two calls with the same
            // longLabel within one minute build the same shortcut ID.
            val now = System.currentTimeMillis()
            val dateStr = SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN).format(now)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClassName(context, activityName)
            // With 0 or a negative value the intent keeps its default flags.
            if (flags > 0) {
                intent.flags = flags
            }
            // The single boolean extra is added only when extraName is non-null.
            if (extraName != null) {
                intent.putExtra(extraName, extraValue)
            }
            // stringValues must hold at least stringKeys.size entries; a null stringValues with
            // non-null keys throws a NullPointerException.
            var i = 0
            while (stringKeys != null && i < stringKeys.size) {
                intent.putExtra(stringKeys[i], stringValues!![i])
                i++
            }
            // boolValues is an IntArray, so each of these extras is stored as an Int, not a
            // Boolean; a reader has to use getIntExtra.
            var j = 0
            while (boolKeys != null && j < boolKeys.size) {
                intent.putExtra(boolKeys[j], boolValues!![j])
                j++
            }
            // Throws if the shortcut service is not available.
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            val shortcutInfo = ShortcutInfo.Builder(context, ListUtils.concat(longLabel, dateStr))
                .setShortLabel(label)
                .setLongLabel(longLabel)
                .setIcon(Icon.createWithResource(context, iconRes))
                .setIntent(intent)
                .build()
            // Where pinning is not supported, the ShortcutInfo is built and then dropped.
            if (shortcutManager.isRequestPinShortcutSupported) {
                shortcutManager.requestPinShortcut(shortcutInfo, null)
            }
            MetadataHelper.logEventWithLabel("createShortcut", paramName)
        }

        /**
         * Pins a shortcut that views uri as "image/png". type serves as both the shortcut ID and
         * its labels, so repeated calls with the same type reuse one ID.
         */
        @JvmStatic
        fun requestPinnedShortcut(context: Context, uri: Uri, type: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "image/png")
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            if (shortcutManager != null) {
                shortcutManager.requestPinShortcut(
                    ShortcutInfo.Builder(context, type)
                        .setShortLabel(type)
                        .setLongLabel(type)
                        .setIcon(Icon.createWithResource(context, R.drawable.image_08008d))
                        .setIntent(intent)
                        .build(),
                    null
                )
            }
        }

        /**
         * True only when the current year equals startYear and today falls in the month/day
         * window. isValidForMonthDayRange already fills in the current year itself.
         */
        @JvmStatic
        fun isValidForCurrentYear(startYear: Int, startMonth: Int, startDay: Int, endMonth: Int, endDay: Int): Boolean {
            val now = Calendar.getInstance()
            return now.get(Calendar.YEAR) == startYear &&
                    isValidForMonthDayRange(startMonth, startDay, endMonth, endDay)
        }

        /**
         * Returns the index just past the third comma, or -1. For example, "a,b,c,d" has commas at
         * 1, 3 and 5, so it returns 6; "a,b" returns -1.
         */
        fun indexOfThirdComma(input: String?): Int {
            if (input.isNullOrEmpty()) return -1
            // countCommas of at least 3 ensures the loop below finds three commas. Each pass
            // resumes one position after the last comma found.
            if (!",".isEmpty() && countCommas(input) >= 3) {
                var index = 0
                var found = 0
                do {
                    if (index >= input.length) return -1
                    val commaPos = input.indexOf(",", index)
                    if (commaPos < 0) return -1
                    index = commaPos + 1
                } while (++found != 3)
                return index
            }
            return -1
        }

        /**
         * Counts non-overlapping commas; "a,,b" gives 2, and null or "" gives 0.
         */
        fun countCommas(input: String?): Int {
            if (input.isNullOrEmpty()) return 0
            if (!",".isEmpty()) {
                var commaCount = 0
                var offset = 0
                while (offset < input.length) {
                    val commaPos = input.indexOf(",", offset)
                    if (commaPos < 0) break
                    offset = commaPos + 1
                    commaCount++
                }
                return commaCount
            }
            return 0
        }

        /**
         * Left-pads to two characters, so 7 becomes "07", while 123 stays "123" and -5 stays "-5",
         * which is already two characters long.
         */
        fun zeroPad2(value: Int): String {
            var builder = paddingBuilder
            if (builder == null) {
                builder = StringBuilder()
                paddingBuilder = builder
            }
            // Clears whatever the previous call left in the shared builder.
            builder.setLength(0)
            builder.append(value)
            val length = builder.length
            var width = 2
            // Adds one zero per missing character until the length reaches 2.
            while (width > length) {
                builder.insert(0, "0")
                width--
            }
            return builder.toString()
        }

        /**
         * Stores a fixed default registration time, both in the field and in the
         * "last_registration_date" file. Calendar months are zero-based, so the month argument 1
         * means the second month.
         */
        @JvmStatic
        fun initDefaultRegistrationDate() {
            val calendar = Calendar.getInstance()
            calendar.set(2000, 1, 1, 12, 0, 0)
            saveRegistrationDate(calendar)
            registrationDate = calendar
        }

        /**
         * Writes "year,month,day,hour,minute" to "last_registration_date" in place of any earlier
         * content.
         */
        fun saveRegistrationDate(calendar: Calendar) {
            registrationDate = calendar
            // The month is written zero-based, as Calendar returns it, and "%2d" pads the minute
            // with a space, so minute 5 is written as " 5".
            val dateStr = String.format(
                Locale.JAPAN, "%d,%d,%d,%d,%2d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
            )
            val inputStream: InputStream = ByteArrayInputStream(dateStr.toByteArray())
            writeFileInStorage(BufferedInputStream(inputStream), "last_registration_date")
        }

        /**
         * Returns null for null input or input shorter than 19 characters; otherwise the returned
         * Calendar is in the default time zone.
         */
        @JvmStatic
        fun parseDateTime(dateStr: String?): Calendar? {
            val cal = Calendar.getInstance()
            val base = PrefsHelper.baseUrl
            if (dateStr != null && dateStr.length >= 19) {
                // Reads fixed offsets of a "yyyy?MM?dd?HH?mm?ss" layout without checking the
                // separators, and subtracts 1 from the month. A non-numeric field throws
                // NumberFormatException. The milliseconds keep their value from
                // Calendar.getInstance.
                cal.set(
                    dateStr.substring(0, 4).toInt(),
                    dateStr.substring(5, 7).toInt() - 1,
                    dateStr.substring(8, 10).toInt(),
                    dateStr.substring(11, 13).toInt(),
                    dateStr.substring(14, 16).toInt(),
                    dateStr.substring(17, 19).toInt()
                )
                return cal
            }
            return null
        }

        /**
         * Parses the stored timer diagram whose file name ends in paramC into trainDiagram. Any
         * exception is logged and leaves trainDiagram as it was, so the earlier value is returned.
         */
        @JvmStatic
        fun loadTimerDiagram(context: Context, paramA: String, paramB: String, paramC: String): TimetableData? {
            try {
                val content = readAllLines(openFileStream(DeviceUtil.dataDir() + "timer/", "timer_diagram_success$paramC"))
                val result = TimetableData()
                // readAllLines has used up the first stream, so the legacy branch opens the file a
                // second time.
                if (content.startsWith("{") && content.contains("response_info")) {
                    result.parseJson(content, false, paramA, context, false)
                } else {
                    result.parseStream(
                        openFileStream(DeviceUtil.dataDir() + "timer/", "timer_diagram_success$paramC"),
                        false, paramA, paramB, context
                    )
                }
                trainDiagram = result
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
            return trainDiagram
        }

        /**
         * mkdir creates only the last directory level, and copyStreamToFile fails if dataDir()
         * itself is missing.
         */
        fun writeTimerDiagram(data: BufferedInputStream, paramA: String) {
            val dir = File(DeviceUtil.dataDir() + "timer/")
            if (!dir.exists()) dir.mkdir()
            copyStreamToFile(data, DeviceUtil.dataDir() + "timer/", "timer_diagram_success$paramA")
        }

        /**
         * Reads the first line of "security_key", Base64-decodes it and AES-decrypts it with key
         * bytes from AppConfig.secretSalt(). The plaintext is cached in securityKeyCache.
         */
        @JvmStatic
        fun getSecurityKey(): String {
            val key = securityKeyCache
            if (key == null) {
                // A missing file, an empty line or an IOException returns "" without caching it,
                // so every later call reads the file again.
                val inputStream: BufferedInputStream = openStorageFile("security_key") ?: return ""
                val decoded: ByteArray
                val secretKey: SecretKeySpec
                try {
                    // use closes the reader, and with it the file stream, after the first line has
                    // been read.
                    val line = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).use { it.readLine() }
                    if (TextUtils.isEmpty(line)) return ""
                    // The stored line is Base64 (default flags); android.util.Base64 decodes it.
                    decoded = Base64.decode(line!!.toByteArray(), Base64.DEFAULT)
                    val salt = AppConfig.secretSalt().toByteArray()
                    // SecretKeySpec accepts any length, but for AES Cipher.init throws unless the
                    // salt is 16, 24 or 32 bytes long; that exception would end up in the
                    // RuntimeException below.
                    secretKey = SecretKeySpec(salt, "AES")
                } catch (e: IOException) {
                    return ""
                }
                val plainBytes: ByteArray
                try {
                    val cipher = Cipher.getInstance("AES")
                    // 2 is Cipher.DECRYPT_MODE, and "AES" without a mode uses the provider's
                    // default mode and padding.
                    cipher.init(2, secretKey)
                    plainBytes = cipher.doFinal(decoded)
                } catch (e: Exception) {
                    // Unlike the read errors above, a decryption failure is not turned into "" but
                    // thrown to the caller.
                    throw RuntimeException(e)
                }
                // Decodes with the platform default charset.
                val result = String(plainBytes)
                securityKeyCache = result
                return result
            }
            return key
        }

        /**
         * An empty argument deletes "security_key". Otherwise the bytes returned by
         * AppConfig.xorDecode are stored as UTF-8 text, replacing the old file; errors are only
         * logged.
         */
        fun setSecurityKey(keyData: String?) {
            if (TextUtils.isEmpty(keyData)) {
                deleteStorageFile("security_key")
                return
            }
            try {
                val xorBytes = AppConfig.xorDecode(keyData!!.toByteArray())
                val decoded = String(xorBytes)
                val input: InputStream = ByteArrayInputStream(decoded.toByteArray(StandardCharsets.UTF_8))
                writeFileInStorage(BufferedInputStream(input), "security_key")
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
        }

        /**
         * Turns "" into null, so callers only need to check for null.
         */
        @JvmStatic
        fun getAlertTextOrNull(): String? {
            if (TextUtils.isEmpty(alertText)) return null
            return alertText
        }

        /**
         * Turns null into "".
         */
        fun getExtraText(): String {
            return if (!TextUtils.isEmpty(extraText)) extraText!! else ""
        }

        fun isMainThread(): Boolean {
            return Thread.currentThread() == Looper.getMainLooper().thread
        }

        /**
         * Writes AppConfig.xorDecode of a fixed two-comma literal to the "nonce" file, replacing
         * what was there; errors are only logged.
         */
        @JvmStatic
        fun clearNonce() {
            if (TextUtils.isEmpty(",,")) {
                deleteStorageFile("nonce")
                return
            }
            try {
                val xorBytes = AppConfig.xorDecode(",,".toByteArray())
                val decoded = String(xorBytes)
                val input: InputStream = ByteArrayInputStream(decoded.toByteArray(StandardCharsets.UTF_8))
                writeFileInStorage(BufferedInputStream(input), "nonce")
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
        }

        /**
         * Copies the stream into dirPath/fileName in 8192-byte chunks and closes both streams.
         * Returns false after an IOException; other exceptions propagate.
         */
        fun copyStreamToFile(inputStream: BufferedInputStream, dirPath: String, fileName: String): Boolean {
            val file = File(dirPath, fileName)
            val chunkSize = 8192
            val buffer = ByteArray(chunkSize)
            var output: FileOutputStream? = null
            return try {
                // FileOutputStream truncates an existing file, so any earlier content is replaced,
                // and it fails if dirPath does not exist.
                output = FileOutputStream(file)
                while (true) {
                    val bytesRead = inputStream.read(buffer, 0, chunkSize)
                    if (bytesRead == -1) break
                    output.write(buffer, 0, bytesRead)
                    @Suppress("UNUSED_VARIABLE")
                    val chunkStr = String(buffer, 0, bytesRead)
                }
                output.close()
                inputStream.close()
                true
            } catch (e: IOException) {
                AppHelper.logException(e)
                try { output?.close() } catch (e3: IOException) {}
                try {
                    inputStream.close()
                } catch (e2: Exception) {
                    AppHelper.logException(e2)
                }
                false
            }
        }

        /**
         * Every stored file name used by this class goes through here, so all of them sit directly
         * in dataDir().
         */
        @JvmStatic
        fun writeFileInStorage(inputStream: BufferedInputStream, fileName: String): Boolean {
            return copyStreamToFile(inputStream, DeviceUtil.dataDir(), fileName)
        }

        /**
         * Returns false both when the file is missing and when deletion fails.
         */
        @JvmStatic
        fun deleteStorageFile(fileName: String): Boolean {
            val file = File(DeviceUtil.dataDir(), fileName)
            return if (file.exists()) file.delete() else false
        }

        /**
         * Returns null when the file is missing; the caller owns and must close the stream.
         */
        @JvmStatic
        fun openStorageFile(fileName: String): BufferedInputStream? {
            return openFileStream(DeviceUtil.dataDir(), fileName)
        }

        /**
         * Only FileNotFoundException is turned into null.
         */
        fun openFileStream(dirPath: String, fileName: String): BufferedInputStream? {
            val file = File(dirPath, fileName)
            return try {
                BufferedInputStream(FileInputStream(file))
            } catch (e: FileNotFoundException) {
                null
            }
        }

        /**
         * A null stream gives "". Line breaks are dropped while joining, and "&amp;" becomes "&"
         * only after the lines are joined.
         */
        @JvmStatic
        fun readAllLines(inputStream: BufferedInputStream?): String {
            // Decodes as UTF-8. Read errors are logged, and whatever was read before the error is
            // still returned.
            val result = StringBuilder()
            if (inputStream != null) {
                try {
                    val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
                    while (true) {
                        // Lines are appended with no separator, so "a\nb" becomes "ab".
                        val line = reader.readLine() ?: break
                        result.append(line)
                    }
                    reader.close()
                } catch (e5: UnsupportedEncodingException) {
                    AppHelper.logException(e5)
                } catch (e: IOException) {
                    AppHelper.logException(e)
                } catch (e2: Exception) {
                    AppHelper.logException(e2)
                }
            }
            // The replacement makes one pass, so "a&amp;amp;b" becomes "a&amp;b".
            return result.toString().replace("&amp;", "&")
        }

        /**
         * Like readAllLines, but it opens the file from dataDir() itself; a missing file gives "".
         */
        fun readLinesOf(fileName: String): String {
            val result = StringBuilder()
            val inputStream: BufferedInputStream? = openStorageFile(fileName)
            if (inputStream != null) {
                try {
                    val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
                    while (true) {
                        val line = reader.readLine() ?: break
                        result.append(line)
                    }
                    reader.close()
                } catch (e5: UnsupportedEncodingException) {
                    AppHelper.logException(e5)
                } catch (e: IOException) {
                    AppHelper.logException(e)
                } catch (e2: Exception) {
                    AppHelper.logException(e2)
                }
            }
            return result.toString().replace("&amp;", "&")
        }

        /**
         * True when the current time lies between the start of startDate and the last second of
         * endDate, both given as "y/M/d". Each result is cached per pair.
         */
        @JvmStatic
        fun isValidForDate(startDate: String?, endDate: String?): Boolean {
            // A blank bound is replaced by a far-past or far-future default, so one blank side
            // still gives a bounded window.
            val start: String = if (TextUtils.isEmpty(startDate)) "2000/01/01" else startDate!!
            val end: String = if (TextUtils.isEmpty(endDate)) "3000/12/31" else endDate!!
            var cache = validForDateCache
            if (cache == null) {
                cache = HashMap()
                validForDateCache = cache
            }
            val key = start + end
            // A cached answer is returned even after the day has changed; resetValidityCaches is
            // what clears it.
            if (cache.containsKey(key)) {
                return validForDateCache!![key] == true
            }
            var result = false
            if (start.contains("/") && end.contains("/")) {
                val startParts = start.split("/").dropLastWhile { it.isEmpty() }
                val endParts = end.split("/").dropLastWhile { it.isEmpty() }
                // Input without "/" or without exactly three parts returns false and is not
                // cached. A non-numeric part throws NumberFormatException.
                if (startParts.size == 3 && endParts.size == 3) {
                    val cal = Calendar.getInstance()
                    // The start is midnight in local time and the end is 23:59:59. The month is
                    // made zero-based for Calendar.
                    cal.set(startParts[0].toInt(), startParts[1].toInt() - 1, startParts[2].toInt(), 0, 0, 0)
                    val startMs = cal.timeInMillis
                    cal.set(endParts[0].toInt(), endParts[1].toInt() - 1, endParts[2].toInt(), 23, 59, 59)
                    val endMs = cal.timeInMillis
                    if (startMs <= System.currentTimeMillis() && endMs >= System.currentTimeMillis()) {
                        result = true
                    }
                    validForDateCache!![key] = result
                }
            }
            return result
        }

        /**
         * Checks a month/day window inside the current year, with the results cached per window.
         * Any argument below 1 returns false.
         */
        fun isValidForMonthDayRange(startMonth: Int, startDay: Int, endMonth: Int, endDay: Int): Boolean {
            if (startMonth >= 1 && startDay >= 1 && endMonth >= 1 && endDay >= 1) {
                val key = StringBuilder().append(startMonth).append("/").append(startDay).append("/").append(endMonth)
                    .append("/").append(endDay).toString()
                var cache = validForCycleCache
                if (cache == null) {
                    cache = HashMap()
                    validForCycleCache = cache
                }
                if (cache.containsKey(key)) {
                    return validForCycleCache!![key] == true
                }
                val year = Calendar.getInstance().get(Calendar.YEAR)
                // For example, 4/1 to 4/30 becomes "Y/04/01" and "Y/04/30" with this year's Y. A
                // window that crosses the year end, such as 12/1 to 1/31, ends before it starts
                // and so returns false.
                val start = String.format(Locale.JAPAN, "%4d/%02d/%02d", year, startMonth, startDay)
                val end = String.format(Locale.JAPAN, "%4d/%02d/%02d", year, endMonth, endDay)
                val result = isValidForDate(start, end)
                validForCycleCache!![key] = result
                return result
            }
            return false
        }

        /**
         * Empties both validity caches, creating them if needed.
         */
        fun resetValidityCaches() {
            val calendar = Calendar.getInstance()
            if (validForDateCache == null) {
                validForDateCache = HashMap()
            } else {
                validForDateCache!!.clear()
            }
            if (validForCycleCache == null) {
                validForCycleCache = HashMap()
            } else {
                validForCycleCache!!.clear()
            }
            // Stores today's day of month under both keys.
            AppSettings.saveInt(calendar.get(Calendar.DAY_OF_MONTH), "isValidForDate")
            AppSettings.saveInt(calendar.get(Calendar.DAY_OF_MONTH), "isValidForMonthDay")
        }

        /**
         * Returns the distance in meters between two latitude/longitude points in degrees, using a
         * mean-latitude approximation on an ellipsoid with the two given axes in meters.
         */
        fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val lat1Rad = Math.toRadians(lat1)
            val lon1Rad = Math.toRadians(lon1)
            val lat2Rad = Math.toRadians(lat2)
            val lon2Rad = Math.toRadians(lon2)
            val meanLatRad = (lat1Rad + lat2Rad) / 2.0
            // e2 is the first eccentricity squared, (a² - b²) / a².
            val e2 = (Math.pow(6378137.0, 2.0) - Math.pow(6356752.314245, 2.0)) / Math.pow(6378137.0, 2.0)
            // w is the common factor; the meridian radius is a(1 - e2)/w³ and the prime-vertical
            // radius is a/w.
            val w = Math.sqrt(1.0 - Math.pow(Math.sin(meanLatRad), 2.0) * e2)
            val dLatSquared = Math.pow((lat2Rad - lat1Rad) * ((1.0 - e2) * 6378137.0 / Math.pow(w, 3.0)), 2.0)
            // The east-west part scales the longitude difference by the prime-vertical radius and
            // by cos(mean latitude), then is combined with the north-south part as a hypotenuse.
            return Math.sqrt(Math.pow(Math.cos(meanLatRad) * ((lon2Rad - lon1Rad) * (6378137.0 / w)), 2.0) + dLatSquared)
        }

        /**
         * Reads input[0] and input[1] as latitude and longitude and writes the converted pair to
         * output[0] and output[1]; both arrays need at least two elements.
         */
        @JvmStatic
        fun convertCoordinates(input: DoubleArray, output: IntArray) {
            val lat = input[0]
            val lng = input[1]
            // Each value is a linear mix of both inputs plus an offset, scaled by 3.6E06 and
            // truncated toward zero by toInt.
            output[0] = ((8.3049e-05 * lat + (4.6047e-05 * lng + lat) - 0.010041) * 3.6E06).toInt()
            output[1] = ((0.00010696 * lng + lng - lat * 1.7467e-05 - 0.004602) * 3.6E06).toInt()
        }

        /**
         * Parses Bounds from SJIS text; any failure is logged and sets bounds to null.
         */
        fun setBoundsFromStream(stream: BufferedInputStream) {
            try {
                val reader = BufferedReader(InputStreamReader(stream, "SJIS"))
                val b = Bounds()
                b.parse(reader)
                bounds = b
            } catch (e: Exception) {
                AppHelper.logException(e)
                bounds = null
            }
        }

        /**
         * Keeps up to two points, and the second is kept only if the first is. For example, lat
         * [10, 0] with lng [20, 5] adds only (10, 20), with count 1 and secondFlag 0.
         */
        fun setBoundsFromLists(latList: ArrayList<Int>, lngList: ArrayList<Int>) {
            val b = Bounds()
            b.label = ""
            b.count = 0
            b.firstFlag = 0
            b.secondFlag = 0
            b.latitudes = ArrayList()
            b.longitudes = ArrayList()
            if (latList.size > 0 && lngList.size > 0 && latList[0] > 0 && lngList[0] > 0) {
                b.firstFlag = 1
                b.count = b.count + 1
                b.latitudes.add(latList[0])
                b.longitudes.add(lngList[0])
                if (latList.size > 1 && lngList.size > 1 && latList[1] > 0 && lngList[1] > 0) {
                    b.secondFlag = 1
                    b.count = b.count + 1
                    b.latitudes.add(latList[1])
                    b.longitudes.add(lngList[1])
                }
            }
            bounds = b
        }

        /**
         * Keeps one point when both values are positive; otherwise the Bounds is left empty with
         * count 0. secondFlag is left as Bounds() sets it.
         */
        fun setBoundsFromInts(latLeft: Int, latRight: Int) {
            val b = Bounds()
            b.label = ""
            b.count = 0
            b.firstFlag = 0
            b.latitudes = ArrayList()
            b.longitudes = ArrayList()
            if (latLeft > 0 && latRight > 0) {
                b.firstFlag = 1
                b.count = b.count + 1
                b.latitudes.add(latLeft)
                b.longitudes.add(latRight)
            }
            bounds = b
        }

        /**
         * Also deletes the "authorize" file, so getAuthorize returns null until the file is
         * written again.
         */
        fun clearAuthorize() {
            activityLogTag = null
            deleteStorageFile("authorize")
        }

        /**
         * Keeps the file, so the next getAuthorize parses it again.
         */
        @JvmStatic
        fun clearActivityLogTag() {
            activityLogTag = null
        }

        /**
         * Drops every cached copy of the stored files (account, reservation, alert, cycle, season,
         * end date, diagrams and route results), so each getter reads its file again on next use.
         * The files themselves stay.
         */
        @JvmStatic
        fun resetSession() {
            activityLogTag = null
            reserveInfo = null
            alertInfo = null
            cycleResult = null
            seasonInfo = null
            endDateCalendar = null
            endDateValue = -1
            securityKeyCache = null
            validServiceCache = null
            commutationSearch = null
            routeResult = null
            routeSearchResponse = null
            trainDiagram = null
            train2Diagram = null
            train2SatDiagram = null
            train2SunDiagram = null
            trainSummary = null
            trainSummarySat = null
            trainSummarySun = null
        }

        @JvmStatic
        fun getAuthorize(): ResponseParser? {
            // Parsing runs only while the cache is empty; a missing file returns null and caches
            // nothing.
            if (activityLogTag == null) {
                val stream = openStorageFile("authorize") ?: return null
                val tag = ResponseParser()
                tag.status = 0
                tag.tempValue = -1
                tag.planCode = 0
                tag.courseCode = 0
                tag.optionCode = 0
                // The cache is set before parsing, so a parse error still leaves a partly filled
                // object cached, and it is not retried until the cache is cleared.
                activityLogTag = tag
                try {
                    val parser = Xml.newPullParser()
                    try {
                        // Lines are kept with "\n", unlike readAllLines, and no "&amp;"
                        // replacement is done.
                        val builder = StringBuilder()
                        val reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
                        while (true) {
                            val line = reader.readLine() ?: break
                            builder.append(line)
                            builder.append("\n")
                        }
                        tag.parse(parser, builder.toString())
                    } catch (e: Resources.NotFoundException) {
                        AppHelper.logError("NotFoundException " + e.localizedMessage)
                    }
                } catch (e: Exception) {
                    AppHelper.logError("Exception " + e.localizedMessage)
                }
                // Saves tempValue to the "temp" setting on every parse, including -1 after a
                // failed one.
                AppSettings.saveInt(activityLogTag!!.tempValue, "temp")
                val current = activityLogTag
                // A result of OK clears the EID_EXPIRED preference and stores its eid if present.
                // Otherwise error code "ER25" sets EID_EXPIRED.
                if (current != null && current.resultOk) {
                    AppSettings.removePref("EID_EXPIRED")
                    if (!TextUtils.isEmpty(activityLogTag!!.eid)) {
                        AppSettings.saveStorageId(activityLogTag!!.eid)
                    }
                } else if (current != null) {
                    val code = current.errorCode
                    if (code != null && code == "ER25") {
                        AppSettings.saveBoolean("EID_EXPIRED", true)
                    }
                }
            }
            return activityLogTag
        }

        /**
         * The stored reservation answer ("reserve" file), parsed once; WebViewActivity clears it
         * after a reservation page so the next call reads the file again.
         */
        fun getReserveInfo(): TicketResponseParser? {
            // Builds the object from the "reserve" file only while the cache is empty; a missing
            // file returns null.
            if (reserveInfo == null) {
                val stream = openStorageFile("reserve") ?: return null
                val info = TicketResponseParser()
                // The lists are set before parsing, so they are non-null even when parsing fails.
                info.services = ArrayList()
                info.payways = ArrayList()
                info.cooperations = ArrayList()
                reserveInfo = info
                try {
                    val parser = Xml.newPullParser()
                    try {
                        val builder = StringBuilder()
                        val reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
                        while (true) {
                            val line = reader.readLine() ?: break
                            builder.append(line)
                            builder.append("\n")
                        }
                        info.parse(parser, builder.toString())
                    } catch (e: Resources.NotFoundException) {
                        AppHelper.logError("NotFoundException " + e.localizedMessage)
                    }
                } catch (e: Exception) {
                    AppHelper.logError("Exception " + e.localizedMessage)
                } finally {
                    // The stream is closed in all cases.
                    try { stream.close() } catch (e2: IOException) {}
                }
            }
            return reserveInfo
        }

        /**
         * Parses pendingAlertJson once. The message wins, then a fallback resource string when
         * status is negative, and otherwise alertText is cleared.
         */
        fun getAlertInfo(): AlertInfo? {
            if (alertInfo == null) {
                val json = pendingAlertJson ?: return null
                try {
                    val info = AlertInfo()
                    // The cache is set before parsing, so an exception resets it to null and the
                    // next call tries pendingAlertJson again.
                    alertInfo = info
                    info.parseJson(json)
                    if (!alertInfo!!.message.isEmpty()) {
                        alertText = alertInfo!!.message
                    } else if (alertInfo!!.status < 0) {
                        setAlertTextFromRes(R.string.text_130183)
                    } else {
                        alertText = null
                    }
                } catch (e: Exception) {
                    alertInfo = null
                }
            }
            return alertInfo
        }

        /**
         * Same pattern as getAlertInfo, built from pendingJson and with its own fallback string.
         */
        @JvmStatic
        fun getCycleResult(): CycleResult? {
            if (cycleResult == null) {
                val json = pendingJson ?: return null
                try {
                    val result = CycleResult(7.toByte(), false)
                    cycleResult = result
                    result.parseStatus(json)
                    if (!(cycleResult!!.message as String).isEmpty()) {
                        alertText = cycleResult!!.message as String
                    } else if (cycleResult!!.status < 0) {
                        setAlertTextFromRes(R.string.text_130184)
                    } else {
                        alertText = null
                    }
                } catch (e: Exception) {
                    cycleResult = null
                }
            }
            return cycleResult
        }

        /**
         * A null version name gives "REVEIW_null".
         */
        fun reviewVersionKey(): String {
            return "REVEIW_" + getVersionName()
        }

        /**
         * Replaces whatever alertText held.
         */
        @JvmStatic
        fun setAlertTextFromRes(resId: Int) {
            alertText = AppSettings.getStringRes(resId)
        }

        /**
         * Builds alertText from a freshly parsed CycleResult without caching it. On any exception
         * alertText stays unchanged.
         */
        fun setCycleResultText(json: JSONObject) {
            try {
                val result = CycleResult(7.toByte(), false)
                result.parseResponse(json)
                alertText = result.getText(0) + AppSettings.getStringRes(R.string.text_13017b)
            } catch (e: Exception) {
            }
        }

        /**
         * A plain linear formula; for example, correctionTerm(0.0, 0.0) returns 0.0046017.
         */
        fun correctionTerm(bias: Double, scale: Double): Double {
            return scale * 1.7464e-05 + (bias - 0.00010695 * bias) + 0.0046017
        }

        /**
         * For example, correctionTerm2(0.0, 0.0) returns 0.01004.
         */
        fun correctionTerm2(bias: Double, scale: Double): Double {
            return scale - bias * 4.6038e-05 - scale * 8.3043e-05 + 0.01004
        }

        /**
         * Also sets LineSearchActivity.sDisplayFlag: true when level is above 1, so level 2 gives
         * true and level 1 gives false; a parse failure gives false.
         */
        fun setServiceConfig(json: JSONObject) {
            try {
                val config = ServiceConfig(0)
                config.parseJson(json)
                serviceConfig = config
                LineSearchActivity.sDisplayFlag = config.level > 1
            } catch (e: Exception) {
                serviceConfig = null
                LineSearchActivity.sDisplayFlag = false
            }
        }

        /**
         * A failed parse clears the slot.
         */
        fun setTicketConfig(json: JSONObject) {
            try {
                val config = TicketConfig()
                config.parseResponse(json)
                ticketConfig = config
            } catch (e: Exception) {
                ticketConfig = null
            }
        }

        /**
         * A second slot, independent of ticketConfig, under the same rules.
         */
        fun setTicketConfig2(json: JSONObject) {
            try {
                val config = TicketConfig()
                config.parseResponse(json)
                ticketConfig2 = config
            } catch (e: Exception) {
                ticketConfig2 = null
            }
        }

        /**
         * Replaces the file but keeps routeSearchResponse, so getRouteSearch returns the old
         * result until that field is cleared.
         */
        @JvmStatic
        fun saveRouteSearch(data: BufferedInputStream) {
            writeFileInStorage(data, "route_search_success")
        }

        /**
         * The field is replaced before parsing starts.
         */
        fun setRouteSearchJsonWithFlag(json: JSONObject, flag: Int) {
            routeSearchResponse = RouteSearchResponse()
            routeSearchResponse!!.parseResponse(json, flag, false)
        }

        /**
         * Parses with flag -1.
         */
        fun setRouteSearchJson(json: JSONObject) {
            routeSearchResponse = RouteSearchResponse()
            routeSearchResponse!!.parseResponse(json, -1, false)
        }

        /**
         * Parses the legacy SJIS text; an IOException sets routeSearchResponse to null.
         */
        fun loadRouteSearchFromStream(data: BufferedInputStream?, flag: Int, boolType: String?) {
            try {
                val reader = BufferedReader(InputStreamReader(data, "SJIS"))
                routeSearchResponse = RouteSearchResponse()
                routeSearchResponse!!.loadFromReader(reader, false, flag, boolType)
            } catch (e: IOException) {
                AppHelper.logException(e)
                routeSearchResponse = null
            }
        }

        /**
         * Returns false unless "PF_PRIVACY_AGREE" is true; otherwise a failed lookup, such as an
         * unknown package, also returns false.
         */
        @JvmStatic
        fun isPackageInstalled(packageName: String): Boolean {
            if (AppSettings.getBoolean2("PF_PRIVACY_AGREE", false)) {
                return try {
                    AppSettings.packageManager().getApplicationInfo(packageName, 0)
                    true
                } catch (e: Exception) {
                    false
                }
            }
            return false
        }

        /**
         * Compares reference with "2.16.0": 0 when reference is lower, 2 when higher, 1 when
         * equal, -1 when reference is null or empty.
         */
        fun compareVersion(reference: String?): Int {
            if (reference.isNullOrEmpty() || TextUtils.isEmpty("2.16.0")) return -1
            val refParts = reference.split(".").dropLastWhile { it.isEmpty() }
            val currentParts = "2.16.0".split(".").dropLastWhile { it.isEmpty() }
            val refCodes = IntArray(3)
            val currentCodes = IntArray(3)
            var index = 0
            while (index < 3) {
                // An unparsable part counts as -1, a missing one as 0
                try {
                    val part = refParts[index]
                    var value = -1
                    try {
                        value = part.toInt()
                    } catch (e: Exception) {
                    }
                    refCodes[index] = value
                } catch (e: Exception) {
                    refCodes[index] = 0
                }
                try {
                    val part = currentParts[index]
                    var value = -1
                    try {
                        value = part.toInt()
                    } catch (e: Exception) {
                    }
                    currentCodes[index] = value
                } catch (e: Exception) {
                    currentCodes[index] = 0
                }
                index++
            }
            index = 0
            // The first differing part decides. For example, "3" becomes [3,0,0] and returns 2,
            // while "2.x" becomes [2,-1,0] and returns 0.
            while (index < 3) {
                if (refCodes[index] < currentCodes[index]) return 0
                if (refCodes[index] > currentCodes[index]) return 2
                index++
            }
            return 1
        }

        /**
         * Deletes depth-first, children before their directory; null or missing paths are ignored.
         */
        fun deleteFileTree(path: File?) {
            if (path != null && path.exists()) {
                if (path.isFile) {
                    path.delete()
                } else if (path.isDirectory) {
                    val children = path.listFiles()
                    for (child in children!!) {
                        deleteFileTree(child)
                    }
                    path.delete()
                }
            }
        }

        /**
         * A missing file still gives a cached TrainTimetable, with parseResponse handed a null
         * stream.
         */
        fun getTrainDiagram2(): TrainTimetable {
            val cached = train2Diagram
            if (cached == null) {
                val stream = openStorageFile("train_diagram2")
                val loaded = TrainTimetable()
                loaded.flagIndex = 0
                loaded.parseResponse(stream, false)
                train2Diagram = loaded
                return loaded
            }
            return cached
        }

        /**
         * The Saturday file, under the same rules, with flagIndex 1.
         */
        fun getTrainDiagram2Sat(): TrainTimetable {
            val cached = train2SatDiagram
            if (cached == null) {
                val stream = openStorageFile("train_diagram2_SAT")
                val loaded = TrainTimetable()
                loaded.flagIndex = 1
                loaded.parseResponse(stream, false)
                train2SatDiagram = loaded
                return loaded
            }
            return cached
        }

        /**
         * The Sunday file, under the same rules, with flagIndex 2.
         */
        @JvmStatic
        fun getTrainDiagram2Sun(): TrainTimetable {
            val cached = train2SunDiagram
            if (cached == null) {
                val stream = openStorageFile("train_diagram2_SUN")
                val loaded = TrainTimetable()
                loaded.flagIndex = 2
                loaded.parseResponse(stream, false)
                train2SunDiagram = loaded
                return loaded
            }
            return cached
        }

        /**
         * Like loadTimerDiagram, but it reads "train_diagram_success" and returns the cached value
         * if there is one. Exceptions are not caught here.
         */
        @JvmStatic
        fun loadTrainDiagram(context: Context, paramA: String, paramB: String): TimetableData? {
            val cached = trainDiagram
            if (cached == null) {
                val stream = openStorageFile("train_diagram_success")
                val result = TimetableData()
                val content = readAllLines(stream)
                if (content.startsWith("{") && content.contains("response_info")) {
                    result.parseJson(content, false, paramA, context, false)
                } else {
                    // The first stream has been used up by readAllLines, so the file is opened
                    // again.
                    result.parseStream(openStorageFile("train_diagram_success"), false, paramA, paramB, context)
                }
                trainDiagram = result
                return result
            }
            return cached
        }

        /**
         * None of these save methods clears its cache, so the next getter returns the old value
         * until resetSession runs.
         */
        @JvmStatic
        fun saveTrainDiagram(data: BufferedInputStream) {
            writeFileInStorage(data, "train_diagram_success")
        }

        @JvmStatic
        fun saveTrainDiagram2(data: BufferedInputStream) {
            writeFileInStorage(data, "train_diagram2")
        }

        @JvmStatic
        fun saveTrainDiagramSat(data: BufferedInputStream) {
            writeFileInStorage(data, "train_diagram2_SAT")
        }

        @JvmStatic
        fun saveTrainDiagramSun(data: BufferedInputStream) {
            writeFileInStorage(data, "train_diagram2_SUN")
        }

        /**
         * A missing file reads as "", which makes JSONObject throw; the error is logged and
         * routeResult stays null, so the next call retries.
         */
        fun getTrainChain(): TrainBoardInfo? {
            if (routeResult == null) {
                try {
                    val stream = openStorageFile("train_diagram_chain")
                    val result = TrainBoardInfo()
                    result.reset()
                    // parseResponse returning false also leaves the cache null.
                    if (!result.parseResponse(JSONObject(readAllLines(stream)))) {
                        routeResult = null
                    } else {
                        routeResult = result
                    }
                } catch (e: Exception) {
                    AppHelper.logException(e)
                }
            }
            return routeResult
        }

        /**
         * The cache is set before parsing, so a missing file or bad JSON leaves an empty
         * TrainSummary cached and never retried.
         */
        fun getTrainSummary(): TrainSummary {
            val cached = trainSummary
            if (cached == null) {
                val stream = openStorageFile("train_diagram_summary")
                val summary = TrainSummary()
                trainSummary = summary
                try {
                    summary.parseJson(JSONObject(readAllLines(stream)))
                } catch (e: JSONException) {
                    AppHelper.logException(e)
                }
            }
            return trainSummary!!
        }

        /**
         * The Saturday summary, under the same rules.
         */
        fun getTrainSummarySat(): TrainSummary {
            val cached = trainSummarySat
            if (cached == null) {
                val stream = openStorageFile("train_diagram_summary_sat")
                val summary = TrainSummary()
                trainSummarySat = summary
                try {
                    summary.parseJson(JSONObject(readAllLines(stream)))
                } catch (e: JSONException) {
                    AppHelper.logException(e)
                }
            }
            return trainSummarySat!!
        }

        /**
         * The Sunday summary, under the same rules.
         */
        fun getTrainSummarySun(): TrainSummary {
            val cached = trainSummarySun
            if (cached == null) {
                val stream = openStorageFile("train_diagram_summary_sun")
                val summary = TrainSummary()
                trainSummarySun = summary
                try {
                    summary.parseJson(JSONObject(readAllLines(stream)))
                } catch (e: JSONException) {
                    AppHelper.logException(e)
                }
            }
            return trainSummarySun!!
        }

        /**
         * Returns a reader on the raw diagram file, which the caller must close. The isUtf8 path
         * uses the platform default charset, and the other path uses SJIS.
         */
        @JvmStatic
        fun openTrainDiagramReader(isUtf8: Boolean): BufferedReader? {
            val stream = openStorageFile("train_diagram_success") ?: return null
            try {
                if (isUtf8) return BufferedReader(InputStreamReader(stream))
                return BufferedReader(InputStreamReader(stream, "SJIS"))
            } catch (e: UnsupportedEncodingException) {
                return null
            }
        }

        /**
         * flag and boolType only matter for the legacy text path; JSON is parsed with flag -1.
         */
        fun getRouteSearch(flag: Int, boolType: String?): RouteSearchResponse? {
            if (routeSearchResponse == null) {
                val stream = openStorageFile("route_search_success") ?: return null
                try {
                    val content = readAllLines(stream)
                    if (content.startsWith("{") && content.contains("response_info")) {
                        setRouteSearchJson(JSONObject(content))
                    } else {
                        loadRouteSearchFromStream(openStorageFile("route_search_success"), flag, boolType)
                    }
                } catch (e: JSONException) {
                    AppHelper.logException(e)
                }
            }
            return routeSearchResponse
        }

        /**
         * The caller must close the reader.
         */
        fun openRouteSearchReader(): BufferedReader? {
            val stream = openStorageFile("route_search_success") ?: return null
            val content = readAllLines(stream)
            if (content.startsWith("{") && content.contains("response_info")) {
                // The JSON path returns the text after readAllLines, so it is one line with
                // "&amp;" already replaced; the legacy path returns the raw file.
                return BufferedReader(InputStreamReader(ByteArrayInputStream(content.toByteArray())))
            }
            try {
                return BufferedReader(InputStreamReader(openStorageFile("route_search_success"), "SJIS"))
            } catch (e: UnsupportedEncodingException) {
                AppHelper.logException(e)
                return null
            }
        }

        /**
         * Whether an update from paramA (the last run's version) to this version resets the review prompt's state:
         * true except for the listed (from, to) pairs.
         */
        @JvmStatic
        fun isUpgradeFrom(paramA: String): Boolean {
            // For example, a paramA of "6.41.1" while running "6.42.0" returns false.
            val blockedVersions = arrayOf(
                arrayOf("6.41.1", "6.42.0"),
                arrayOf("6.41.2", "6.42.0")
            )
            if (paramA != getVersionName()) getVersionName()
            for (pair in blockedVersions) {
                if (paramA == pair[0] && getVersionName() == pair[1]) return false
            }
            return true
        }

        /**
         * A null versionName is not cached, so it is looked up again on every call.
         */
        @JvmStatic
        fun getVersionName(): String? {
            val cached = cachedVersionName
            if (cached == null) {
                try {
                    cachedVersionName = AppSettings.packageManager().getPackageInfo(AppSettings.getPackageName2(), 0).versionName
                    return cachedVersionName
                } catch (e: PackageManager.NameNotFoundException) {
                    cachedVersionName = ""
                    return ""
                }
            }
            return cached
        }

        /**
         * Uses the deprecated int versionCode; a failure caches 0.
         */
        @JvmStatic
        fun getVersionCode(): Int {
            if (cachedVersionCode == -1) {
                try {
                    cachedVersionCode = AppSettings.packageManager().getPackageInfo(AppSettings.getPackageName2(), 0).versionCode
                    return cachedVersionCode
                } catch (e: Exception) {
                    cachedVersionCode = 0
                    return 0
                }
            }
            return cachedVersionCode
        }

        /**
         * The file's first line is "startDate,cycle,autoFlag". The first field gives the Calendar
         * via parseDateTime, and its third space-separated part gives endDateValue.
         */
        @JvmStatic
        fun loadEndDate(): Calendar? {
            if (endDateCalendar == null) {
                val stream: BufferedInputStream = openStorageFile("end_date") ?: return null
                try {
                    val dataLine = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8)).readLine() ?: return null
                    // For example, "<19-character timestamp> 30,yes,no" gives endDateValue 30.
                    val parts = dataLine.split(",").dropLastWhile { it.isEmpty() }
                    if (parts.size < 1) return null
                    endDateCalendar = parseDateTime(parts[0])
                    val dateParts = parts[0].split(" ").dropLastWhile { it.isEmpty() }
                    if (dateParts.size < 3) return null
                    endDateValue = dateParts[2].toInt()
                } catch (e: IOException) {
                }
            }
            return endDateCalendar
        }

        /**
         * Triggers a load while the value is negative; it stays -1 when there is no end_date file.
         */
        @JvmStatic
        fun getEndDateValue(): Int {
            if (endDateValue < 0) loadEndDate()
            return endDateValue
        }

        /**
         * Index 1 checks the second-to-last comma field and index 2 the last. For example,
         * "x,yes,no" gives true for 1 and false for 2.
         */
        fun hasEndDateFlag(index: Int): Boolean {
            val stream: BufferedInputStream? = openStorageFile("end_date")
            // Any other index returns false.
            if (stream != null && (index == 1 || index == 2)) {
                try {
                    val dataLine = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8)).readLine() ?: return false
                    val parts = dataLine.split(",").dropLastWhile { it.isEmpty() }
                    val position = if (index == 1) parts.size - 2 else parts.size - 1
                    if (parts.size > position) {
                        if (parts[position] == "yes") return true
                    }
                } catch (e: IOException) {
                    return false
                }
            }
            return false
        }

        /**
         * Writes the end date and its two flags to both the preferences and the end_date file, and
         * updates the in-memory calendar.
         */
        @JvmStatic
        fun saveEndDate(startDate: String, cycle: String, autoFlag: String) {
            AppSettings.saveString("getenddate_cycle", cycle)
            AppSettings.saveString("getenddate_auto", autoFlag)
            // Saving an end date also removes both account-inheriting preferences.
            AppSettings.removePref("ACCOUNT_INHERITING")
            AppSettings.removePref("ACCOUNT_INHERITING_LIMIT")
            try {
                val content = "$startDate,$cycle,$autoFlag"
                val input: InputStream = ByteArrayInputStream(content.toByteArray(StandardCharsets.UTF_8))
                writeFileInStorage(BufferedInputStream(input), "end_date")
                val cal = Calendar.getInstance()
                // Uses the same fixed offsets as parseDateTime, so startDate must be at least 19
                // characters long; otherwise the catch clears the calendar after the file has
                // already been written.
                cal.set(
                    startDate.substring(0, 4).toInt(),
                    startDate.substring(5, 7).toInt() - 1,
                    startDate.substring(8, 10).toInt(),
                    startDate.substring(11, 13).toInt(),
                    startDate.substring(14, 16).toInt(),
                    startDate.substring(17, 19).toInt()
                )
                endDateCalendar = cal
                // The days are the first comma field's third space-separated part, as loadEndDate
                // reads them; without it this throws after writing the file and clears endDateCalendar.
                endDateValue = startDate.split(",")[0].split(" ").dropLastWhile { it.isEmpty() }[2].toInt()
            } catch (e: Exception) {
                endDateCalendar = null
            }
        }

        /**
         * Resets the memory fields, three preferences and the file, so isEndDateAuto and
         * isEndDateCycle then return false.
         */
        fun clearEndDate() {
            endDateValue = -1
            endDateCalendar = null
            AppSettings.removePref("getenddate_cycle")
            AppSettings.removePref("getenddate_auto")
            AppSettings.removePref("OtherPay")
            deleteStorageFile("end_date")
        }

        /**
         * The preference wins when it is set; otherwise the last field of the end_date file
         * decides.
         */
        @JvmStatic
        fun isEndDateAuto(): Boolean {
            val autoFlag = AppSettings.getStringOrDefault("getenddate_auto", "")
            if (autoFlag.isEmpty()) return hasEndDateFlag(2)
            return autoFlag == "yes"
        }

        /**
         * The preference wins when it is set; otherwise the second-to-last field of the end_date
         * file decides.
         */
        @JvmStatic
        fun isEndDateCycle(): Boolean {
            val cycleFlag = AppSettings.getStringOrDefault("getenddate_cycle", "")
            if (cycleFlag == "") return hasEndDateFlag(1)
            return cycleFlag == "yes"
        }

        /**
         * A missing file returns null; paramA is used only for flag 0.
         */
        fun loadCommutationSearch(flag: Int, paramA: String?): RouteSearchResult2? {
            if (commutationSearch == null) {
                val stream = openStorageFile("commutation_search_success")
                if (stream == null) return null
                try {
                    val content = readAllLines(stream)
                    // Flag 0 does a full parse and keeps paramA; flag 1 parses a single route.
                    // Other flags leave an unparsed RouteSearchResult2 cached for JSON content. Any
                    // failure clears the cache so the next call retries.
                    if (MetadataHelper.isJsonResponse(content)) {
                        commutationSearch = RouteSearchResult2()
                        if (flag == 0) {
                            commutationSearch!!.parseJson(JSONObject(content))
                            commutationSearch!!.label = paramA
                        }
                        if (flag == 1) {
                            commutationSearch!!.parseSingleRoute(JSONObject(content))
                        }
                    } else {
                        // The legacy path reopens the file as SJIS and passes flag on to
                        // readCache.
                        val reader = BufferedReader(
                            InputStreamReader(openStorageFile("commutation_search_success"), "SJIS")
                        )
                        commutationSearch = RouteSearchResult2()
                        commutationSearch!!.readCache(flag, reader)
                    }
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    commutationSearch = null
                }
            }
            return commutationSearch
        }

        /**
         * Replaces the file; commutationSearch keeps its old value until it is cleared.
         */
        fun saveCommutationStream(flag: Int, data: BufferedInputStream) {
            writeFileInStorage(data, "commutation_search_success")
        }

        /**
         * Stores the file, records today's date as "yyyy-MM-dd" in the default locale under
         * "CHECK_VALIDSERVICE_DATE", and clears validServiceCache.
         */
        fun saveValidService(data: BufferedInputStream) {
            val calendar = Calendar.getInstance()
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
            val time = calendar.time
            writeFileInStorage(data, "valid_service")
            AppSettings.saveString("CHECK_VALIDSERVICE_DATE", format.format(time))
            validServiceCache = null
        }

        /**
         * Runs only once per cache lifetime; the parsed items go into the shared SeasonInfo.list.
         */
        @JvmStatic
        fun loadSeasonInfo() {
            if (seasonInfo == null) {
                // Set first, so a missing file or a read error still marks the work done, and
                // nothing is reloaded until resetSession.
                seasonInfo = SeasonInfo()
                val path = DeviceUtil.dataDir() + "season"
                DeviceUtil.dataDir()
                val file = File(path)
                if (file.exists()) {
                    val builder = StringBuilder()
                    val stream: BufferedInputStream
                    try {
                        stream = BufferedInputStream(FileInputStream(path))
                    } catch (e: FileNotFoundException) {
                        return
                    }
                    try {
                        val reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
                        while (true) {
                            val line = reader.readLine() ?: break
                            builder.append(line)
                        }
                    } catch (e: Exception) {
                        return
                    } finally {
                        try { stream.close() } catch (e2: IOException) {}
                    }
                    val content = builder.toString()
                    val parser: XmlPullParser = Xml.newPullParser()
                    // Clears any earlier items and starts a fresh current item before parsing.
                    val items = SeasonInfo.list
                    items?.clear()
                    SeasonInfo.current = SeasonItem()
                    try {
                        parser.setInput(StringReader(content))
                        var eventType = parser.eventType
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            // name, open-date and close-date fill the current item, and path is
                            // read and dropped.
                            if (eventType == XmlPullParser.START_TAG && parser.name == "name") {
                                SeasonInfo.current!!.name = parser.nextText()
                            }
                            if (eventType == XmlPullParser.START_TAG && parser.name == "open-date") {
                                SeasonInfo.current!!.openDate = parser.nextText()
                            }
                            if (eventType == XmlPullParser.START_TAG && parser.name == "close-date") {
                                SeasonInfo.current!!.closeDate = parser.nextText()
                            }
                            if (eventType == XmlPullParser.START_TAG && parser.name == "path") {
                                parser.nextText()
                            }
                            // Each closing item tag adds the current item to the list and starts a
                            // new one.
                            if (eventType == XmlPullParser.END_TAG && parser.name == "item") {
                                items!!.add(SeasonInfo.current!!)
                                SeasonInfo.current = SeasonItem()
                            }
                            eventType = parser.next()
                        }
                    } catch (e3: Exception) {
                        AppHelper.logError("Exception " + e3.localizedMessage)
                    }
                }
            }
        }

        /**
         * Reads "faq" as UTF-8; the caller must close the reader.
         */
        fun openFaqReader(): BufferedReader? {
            val stream = openStorageFile("faq") ?: return null
            try {
                return BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
            } catch (e: Exception) {
                try { stream.close() } catch (e2: IOException) {}
                return null
            }
        }

        /**
         * Reads "jordan_live" as SJIS; the caller must close the reader.
         */
        fun openLiveInfoReader(): BufferedReader? {
            val stream = openStorageFile("jordan_live") ?: return null
            try {
                return BufferedReader(InputStreamReader(stream, "SJIS"))
            } catch (e: UnsupportedEncodingException) {
                try { stream.close() } catch (e2: IOException) {}
                return null
            }
        }

        /**
         * Reads "jordan_live_json" as UTF-8; the caller must close the reader.
         */
        fun openLiveInfoJsonReader(): BufferedReader? {
            val stream = openStorageFile("jordan_live_json") ?: return null
            try {
                return BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
            } catch (e: Exception) {
                try { stream.close() } catch (e2: IOException) {}
                return null
            }
        }

        /**
         * Reads "notification" as UTF-8; the caller must close the reader.
         */
        @JvmStatic
        fun openNotificationReader(): BufferedReader? {
            val stream = openStorageFile("notification") ?: return null
            try {
                return BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
            } catch (e: Exception) {
                try { stream.close() } catch (e2: IOException) {}
                return null
            }
        }

    }
}
