/*
 * Gathers helpers around a small offset calculator: an instance picks a start offset one parent
 * height above or below a view's current vertical translation, while the companion object reads
 * Firebase Remote Config, logs Firebase Analytics events and rewrites station and point codes.
 * String-valued remote keys go through getRemoteString, and the JSON, announcement, banner and
 * contribution readers build on it. Several readers first look for a JSON entry that matches the
 * device's SDK level, then fall back to a flat key. Point codes carry a kind prefix such as "R-",
 * "B-" or "S-"; the name helpers strip it, then cut the text at brace, station-mark and skip
 * markers. The companion keeps lazily created shared state: the analytics instance, the parsed
 * user contribution, the banner list held on ArrivalStationBanner, and a single-thread executor.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.regex.Pattern

/**
 * Holds a mode fixed at construction. Mode 0 moves the start offset up by the parent's height, and
 * every other mode value moves it down.
 */
class MetadataHelper : OffsetCalculator {
    @JvmField
    val mode: Byte

    constructor(mode: Byte) {
        this.mode = mode
    }

    /**
     * Example: a view with translationY 10 in a parent 500 high gives -490 for mode 0 and 510 for
     * any other mode, so the view starts a full parent height away from where it stands now.
     */
    override fun getStartOffset(group: ViewGroup, view: View): Float {
        return when (this.mode) {
            0.toByte() -> {
                view.translationY - group.height
            }
            else -> {
                view.translationY + group.height
            }
        }
    }

    /**
     * The end offset ignores both the mode and the parent and is the view's current horizontal
     * translation, unchanged.
     */
    override fun getEndOffset(group: ViewGroup, view: View): Float {
        return view.translationX
    }

    companion object {
        /**
         * Null until getBackgroundExecutor first creates it; that method then returns the same
         * instance for as long as the field stays set.
         */
        @JvmField
        var executor: ExecutorService? = null

        /**
         * Cache for getUserContribution. It stays null after a parse failure, so the next call
         * tries to parse again.
         */
        @JvmField
        var userContribution: JSONObject? = null

        /**
         * Filled on first use by getAnalytics from the application context.
         */
        @JvmField
        var analytics: FirebaseAnalytics? = null

        @JvmField
        val blockCounts = intArrayOf(1, 2, 3, 6)

        // Sample rates by sample rate index, used by getSyncframeSize
        @JvmField
        val sampleRates = intArrayOf(48000, 44100, 32000)

        @JvmField
        val halfSampleRates = intArrayOf(24000, 22050, 16000)

        @JvmField
        val channelCounts = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)

        @JvmField
        val bitrates = intArrayOf(
            32,
            40,
            48,
            56,
            64,
            80,
            96,
            112,
            128,
            160,
            192,
            224,
            256,
            320,
            384,
            448,
            512,
            576,
            640
        )

        @JvmField
        val syncframeSizes44k = intArrayOf(
            69,
            87,
            104,
            121,
            139,
            174,
            208,
            243,
            278,
            348,
            417,
            487,
            557,
            696,
            835,
            975,
            1114,
            1253,
            1393
        )

        @JvmField
        val iconResIds =
            intArrayOf(R.drawable.image_0803e8, R.drawable.image_080248, R.drawable.image_0803e6, R.drawable.image_0803e7, R.drawable.image_0803ea, R.drawable.image_0803eb, R.drawable.image_0803ec, R.drawable.image_0803e9, R.drawable.image_080304, R.drawable.image_080264, R.drawable.image_0803bd, R.drawable.image_0801f0)

        @JvmField
        val motionPhotoAttributes = arrayOf("Camera:MotionPhoto", "GCamera:MotionPhoto", "Camera:MicroVideo", "GCamera:MicroVideo")

        @JvmField
        val presentationTimestampAttributes = arrayOf("Camera:MotionPhotoPresentationTimestampUs", "GCamera:MotionPhotoPresentationTimestampUs", "Camera:MicroVideoPresentationTimestampUs", "GCamera:MicroVideoPresentationTimestampUs")

        @JvmField
        val microVideoOffsetAttributes = arrayOf("Camera:MicroVideoOffset", "GCamera:MicroVideoOffset")

        /**
         * True only when the ACCOUNT_INHERITING_LIMIT value from AppSettings is later than the
         * current time in milliseconds and the remote flag account_code2 is on. The remote flag is
         * read only after the time test passes.
         */
        @JvmStatic
        fun isAccountInheriting(): Boolean {
            var value = false
            if (AppSettings.getLong2(
                    0L,
                    "ACCOUNT_INHERITING_LIMIT"
                ) > System.currentTimeMillis())
                if (getRemoteBoolean("account_code2")) value = true
            return value
        }

        @JvmStatic
        fun getRegionName(region: Int): String? {
            // Servers 0 to 2 share one name and server 3 gets the "_dev" name. Any other server
            // goes to DispatchHelper.throwNoWhenBranch, and null is returned only if that call
            // returns.
            when (region) {
                0, 1, 2 -> {
                    return "nplusreg-android"
                }
                3 -> {
                    return "nplusreg-android_dev"
                }
            }
            DispatchHelper.throwNoWhenBranch()
            return null
        }

        /**
         * Parses the user_contribution remote string on first use and caches the object. An empty
         * or malformed value makes JSONObject throw; the cache is then left null, this call
         * returns null and each later call parses again.
         */
        @JvmStatic
        fun getUserContribution(): JSONObject? {
            if (userContribution == null) {
                try {
                    userContribution = JSONObject(getRemoteString("user_contribution"))
                } catch (exception: Exception) {
                    userContribution = null
                }
            }
            return userContribution
        }

        /**
         * Asks FirebaseRemoteConfig's shared instance for the key's active value; a key with no
         * value gives the library's default, not null.
         */
        @JvmStatic
        fun getRemoteString(s: String): String {
            return FirebaseRemoteConfig.getInstance().getString(s)
        }

        @JvmStatic
        fun getRemoteLong(s: String): Long {
            return FirebaseRemoteConfig.getInstance().getLong(s)
        }

        /**
         * Returns null both for an empty value and for text that is not a JSON object. Only the
         * parse failure is logged, through AppHelper.logException.
         */
        @JvmStatic
        fun getRemoteJsonObject(s: String): JSONObject? {
            val value = getRemoteString(s)
            if (!TextUtils.isEmpty(value)) {
                try {
                    return JSONObject(value)
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    return null
                }
            }
            return null
        }

        /**
         * Same contract as getRemoteJsonObject, but for a JSON array: an empty value gives null
         * without logging, and malformed text gives null after logging.
         */
        @JvmStatic
        fun getRemoteJsonArray(s: String): JSONArray? {
            val value = getRemoteString(s)
            if (!TextUtils.isEmpty(value)) {
                try {
                    return JSONArray(value)
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    return null
                }
            }
            return null
        }

        /**
         * Keys read for non-Japanese users get the _multi suffix, so one remote config holds a
         * Japanese value and a multilingual value side by side.
         */
        @JvmStatic
        fun getMultiSuffix(): String {
            return if (LanguageUtils.isJapanese()) "" else "_multi"
        }

        /**
         * Created on first use from StartApplication's application context, then reused. The !!
         * holds because the field was set just above whenever it was null.
         */
        @JvmStatic
        fun getAnalytics(): FirebaseAnalytics {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(StartApplication.getAppContext())
            }
            return analytics!!
        }

        @JvmStatic
        fun getHost(region: Int): String? {
            // Servers 0 and 1 use the main host, and 2 and 3 use the -stg host. Other servers go
            // to DispatchHelper.throwNoWhenBranch.
            when (region) {
                0, 1 -> {
                    return "ssl.transit.example"
                }
                2, 3 -> {
                    return "ssl-stg.transit.example"
                }
            }
            DispatchHelper.throwNoWhenBranch()
            return null
        }

        /**
         * Returns the name of a remote config key, not a URL: api_url for Japanese users,
         * api_url_multi for everyone else.
         */
        @JvmStatic
        fun getApiUrl(): String {
            return "api_url" + getMultiSuffix()
        }

        /**
         * Likewise returns the key name api_type or api_type_multi.
         */
        @JvmStatic
        fun getApiType(): String {
            return "api_type" + getMultiSuffix()
        }

        /**
         * Logs the event with a single UUID parameter from AppConfig.getUuid(false) and no label.
         */
        @JvmStatic
        fun logEvent2(eventName: String) {
            val bundle = Bundle()
            bundle.putString("UUID", AppConfig.getUuid(false))
            getAnalytics().logEvent(eventName, bundle)
        }

        /**
         * Blocks until the future completes and does not give up when the thread is interrupted.
         * Each InterruptedException is noted and get is called again; once a result or another
         * exception arrives, the thread's interrupt flag is set again so callers still see the
         * interrupt. ExecutionException and cancellation are rethrown as they come.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getUninterruptibly(future: Future<*>): Any? {
            var interrupted = false
            while (true) {
                val result: Any? = try {
                    future.get()
                } catch (e: InterruptedException) {
                    // Retry instead of returning, so the wait finishes even if the thread is
                    // interrupted several times.
                    interrupted = true
                    continue
                } catch (e: Throwable) {
                    // Restore the flag before rethrowing, because catching InterruptedException
                    // cleared it.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    throw e
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                return result
            }
        }

        /**
         * Returns the url of the first announce_json entry whose version_code equals the device's
         * SDK_INT. With no array, no match, or an exception from a bad entry, it falls back to the
         * flat announce_url key. Example: on SDK 33 an entry with version_code 33 wins even if its
         * url is missing, since optString then gives an empty string.
         */
        @JvmStatic
        fun getAnnounceUrl(): String {
            try {
                val jsonArray = getRemoteJsonArray("announce_json" + getMultiSuffix())
                var i = 0
                while (jsonArray != null && i < jsonArray.length()) {
                    // A non-object element makes optJSONObject return null. The call on it then
                    // throws, the catch below swallows the exception and the search ends at the
                    // fallback key.
                    if (jsonArray.optJSONObject(i).optInt("version_code") == Build.VERSION.SDK_INT) {
                        return jsonArray.optJSONObject(i).optString("url")
                    }
                    i++
                }
            } catch (mustUse: Exception) {
            }

            return getRemoteString("announce_url" + getMultiSuffix())
        }

        /**
         * Same SDK-matched lookup as getAnnounceUrl. A matching entry without status gives false
         * from optBoolean, and the flat announce_status flag is not consulted.
         */
        @JvmStatic
        fun getAnnounceStatus(): Boolean {
            try {
                val jsonArray = getRemoteJsonArray("announce_json" + getMultiSuffix())
                var i = 0
                while (jsonArray != null && i < jsonArray.length()) {
                    if (jsonArray.optJSONObject(i).optInt("version_code") == Build.VERSION.SDK_INT) {
                        return jsonArray.optJSONObject(i).optBoolean("status")
                    }
                    i++
                }
            } catch (mustUse: Exception) {

            }

            return getRemoteBoolean("announce_status" + getMultiSuffix())
        }

        /**
         * Same lookup, returning the matching entry's type or, when nothing matches, the flat
         * announce_type key.
         */
        @JvmStatic
        fun getAnnounceType(): String {
            try {
                val jsonArray = getRemoteJsonArray("announce_json" + getMultiSuffix())
                var i = 0
                while (jsonArray != null && i < jsonArray.length()) {
                    if (jsonArray.optJSONObject(i).optInt("version_code") == Build.VERSION.SDK_INT) {
                        return jsonArray.optJSONObject(i).optString("type")
                    }
                    i++
                }
            } catch (mustUse: Exception) {

            }

            return getRemoteString("announce_type" + getMultiSuffix())
        }

        /**
         * Same lookup, returning the matching entry's title or the flat announce_title key.
         */
        @JvmStatic
        fun getAnnounceTitle(): String {
            try {
                val jsonArray = getRemoteJsonArray("announce_json" + getMultiSuffix())
                var i = 0
                while (jsonArray != null && i < jsonArray.length()) {
                    if (jsonArray.optJSONObject(i).optInt("version_code") == Build.VERSION.SDK_INT) {
                        return jsonArray.optJSONObject(i).optString("title")
                    }
                    i++
                }
            } catch (mustUse: Exception) {

            }

            return getRemoteString("announce_title" + getMultiSuffix())
        }

        /**
         * Reads response_info.status, and a missing status gives 0. A response without
         * response_info makes optJSONObject return null, so the call on it throws.
         */
        @JvmStatic
        fun getResponseStatus(response: JSONObject): Int {
            return response.optJSONObject("response_info").optInt("status")
        }

        /**
         * Joins response_info.messages with a newline after every entry, the last included:
         * ["A","B"] gives A, newline, B, newline. An empty array gives an empty string, and a
         * missing array or response_info throws.
         */
        @JvmStatic
        fun getResponseMessages(response: JSONObject): String {
            val builder = StringBuilder()
            val messages = response.optJSONObject("response_info").optJSONArray("messages")
            for (i in 0 until messages.length()) {
                builder.append(messages.optString(i))
                builder.append("\n")
            }
            return builder.toString()
        }

        /**
         * When the server reports eid_status EXPIRED, stores the EID_EXPIRED flag and then clears
         * the registration data. A response without response_info, or with any other status,
         * changes nothing.
         */
        @JvmStatic
        fun handleResponseInfo(response: JSONObject) {
            val responseInfo = response.optJSONObject("response_info")
            if (responseInfo != null) {
                val eidStatus = responseInfo.optString("eid_status")
                if (!TextUtils.isEmpty(eidStatus) && eidStatus == "EXPIRED") {
                    AppSettings.saveBoolean("EID_EXPIRED", true)
                    AppSettings.clearRegistrationData(true, false)
                }
            }
        }

        /**
         * Maps a code's kind prefix to a color. Plain names and unknown prefixes share the R-
         * color, and only the leading two characters are tested, so "B-x" gets the bus color.
         */
        @JvmStatic
        fun getStatusColorRes(name: String): Int {
            when {
                name.startsWith("R-") -> return AppSettings.getColor2(R.color.SVG_Jr)
                name.startsWith("B-") -> return AppSettings.getColor2(R.color.SVG_Bus)
                name.startsWith("H-") -> return AppSettings.getColor2(R.color.SVG_Ferry)
                name.startsWith("P-") -> return AppSettings.getColor2(R.color.SVG_Air)
                name.startsWith("F-") -> return AppSettings.getColor2(R.color.SVG_Bicycle)
                name.startsWith("X-") -> return AppSettings.getColor2(R.color.SVG_Sky)
                name.startsWith("S-") -> return AppSettings.getColor2(R.color.SVG_Shinkansen)
                else -> return AppSettings.getColor2(R.color.SVG_Jr)
            }
        }

        /**
         * Compares the display name with localized strings. The Jr and Shinkansen names, and any
         * name that matches none of the other three strings, all get jr_train_blue.
         */
        @JvmStatic
        fun getIconRes(name: String): Int {
            if (name != AppSettings.getStringRes(R.string.Jr_Text) && name != AppSettings.getStringRes(R.string.Shinkansen_Text)) {
                if (name == AppSettings.getStringRes(R.string.text_130085)) {
                    return R.drawable.image_080409
                }
                if (name == AppSettings.getStringRes(R.string.text_130f13)) {
                    return R.drawable.image_080469
                }
                if (name == AppSettings.getStringRes(R.string.text_130091)) {
                    return R.drawable.image_080406
                }
            }
            return R.drawable.jr_train_blue
        }

        /**
         * True only for a non-empty name that getStationKind rates 0. The last test then rejects
         * any S- code that still rated 0 because it has no dash after its spot part, such as
         * "S-abc".
         */
        @JvmStatic
        fun isValidCode(name: String?): Boolean {
            if (TextUtils.isEmpty(name) || getStationKind(name) != 0) {
                return false
            }
            return !name!!.startsWith("S-")
        }

        /**
         * Treats the text "null" as empty, as well as a real null and "".
         */
        @JvmStatic
        fun isEmptyOrNull(value: String?): Boolean {
            if (TextUtils.isEmpty(value) || value == "null") {
                return true
            }
            return false
        }

        /**
         * Returns 0 for empty input or a plain name and 2 for the R-, B-, H-, P-, F- and X-
         * prefixes. For an S- code it returns the index of the dash after the spot part, plus one.
         * Example: "S-ab12-Tokyo" leaves "ab12-Tokyo", the dash is at 4 and the result is 5. A
         * dash right after S- sits at index 0, fails the test and gives 0.
         */
        @JvmStatic
        fun getStationKind(s: String?): Int {
            var i: Int = 0
            if (TextUtils.isEmpty(s)) {
                return 0
            }
            if (s!!.startsWith("R-")) i = 2
            if (s.startsWith("B-")) i = 2
            if (s.startsWith("H-")) i = 2
            if (s.startsWith("P-")) i = 2
            if (s.startsWith("F-")) i = 2
            if (s.startsWith("X-")) i = 2
            if (s.startsWith("S-")) {
                val substring = s.substring(2)
                if (substring.indexOf("-") > 0) {
                    return substring.indexOf("-") + 1
                }
            }

            return i
        }

        /**
         * Loads the banner list on first use, then returns the result field of each banner whose
         * result is not blank, in list order. If loading left the list null, the answer is an
         * empty list.
         */
        @JvmStatic
        fun getBannerTargets(): List<String> {
            // The null check makes loading happen once. An empty list from a config without
            // targets counts as loaded, while a config that fails the shape check leaves the list
            // null, so the next call loads again.
            if (ArrivalStationBanner.banners == null) {
                loadBannerTargets()
            }
            return ArrivalStationBanner.banners?.filter { it.result.isNotBlank() }
                ?.map { it.result }
                ?: emptyList()
        }

        /**
         * Finds the first banner whose result equals the station as given or lower-cased in the
         * root locale, then returns the named field. An unknown station or field gives "", and
         * depart_flag comes back as "true" or "false". Only the station is lower-cased: station
         * "ABC" matches result "abc", but "abc" does not match result "ABC".
         */
        @JvmStatic
        fun getBannerField(station: String, field: String): String {
            if (ArrivalStationBanner.banners == null) {
                loadBannerTargets()
            }
            val list = ArrivalStationBanner.banners ?: return ""
            val index = list.indexOfFirst {
                it.result == station || it.result == station.lowercase(
                    Locale.ROOT
                )
            }
            if (index == -1) return ""
            return when (field) {
                "name" -> list[index].name
                "image" -> list[index].image
                "link2" -> list[index].link2
                "depart_flag" -> list[index].departFlag.toString()
                else -> ""
            }
        }

        /**
         * Rebuilds ArrivalStationBanner.banners from the arrival_station_banner remote value,
         * which must be non-blank text that starts with { and ends with }; otherwise the list is
         * left as it was. Each element of targets becomes one banner. Missing string keys read as
         * empty strings, and a missing depart_flag reads as false.
         */
        @JvmStatic
        fun loadBannerTargets() {
            try {
                val arrivalStationBanner: String =
                    getRemoteString("arrival_station_banner")
                if (!arrivalStationBanner.isBlank() && getRemoteString("arrival_station_banner").startsWith(
                        "{"
                    ) && getRemoteString("arrival_station_banner").endsWith("}")
                ) {
                    // The list is replaced before parsing. If the text looks like an object but
                    // does not parse, getRemoteJsonObject returns null, the !! throws, the error
                    // is only logged and banners stays an empty list.
                    ArrivalStationBanner.banners = ArrayList()
                    val customData: JSONArray? = getRemoteJsonObject(
                        "arrival_station_banner"
                    )!!.optJSONArray("targets")
                    // No targets array leaves an empty list, which getBannerTargets then treats as
                    // loaded.
                    if (customData != null) {
                        for (i in 0 until customData.length()) {
                            // A non-object element fails Kotlin's null check on this non-null
                            // local. The catch below logs it, and the banners added before it stay
                            // in the list.
                            val custom: JSONObject = customData.optJSONObject(i)
                            val arrivalStationBanner2 = ArrivalStationBanner()
                            arrivalStationBanner2.name = ""
                            arrivalStationBanner2.query = ""
                            arrivalStationBanner2.result = ""
                            arrivalStationBanner2.link2 = ""
                            arrivalStationBanner2.image = ""
                            arrivalStationBanner2.name = custom.optString("name")
                            arrivalStationBanner2.query = custom.optString("query")
                            arrivalStationBanner2.result = custom.optString("result")
                            arrivalStationBanner2.link2 = custom.optString("link2")
                            arrivalStationBanner2.image = custom.optString("image")
                            arrivalStationBanner2.departFlag = custom.optBoolean("depart_flag")
                            ArrivalStationBanner.banners?.add(arrivalStationBanner2)
                        }
                    }
                }
            } catch (e: Exception) {
                AppHelper.logError("ArrivalStationBanner init error $e")
            }
        }

        @JvmStatic
        fun getRemoteBoolean(s: String): Boolean {
            return FirebaseRemoteConfig.getInstance().getBoolean(s)
        }

        /**
         * Replaces the localized Register or Edit label with DeleteBookmark_Label; any other title
         * passes through unchanged.
         */
        @JvmStatic
        fun normalizeTitle(value: String): String {
            var s = value
            if (s == AppSettings.getStringRes(R.string.Register) || s == AppSettings.getStringRes(
                    R.string.Edit
                )
            ) {
                s = AppSettings.getStringRes(R.string.DeleteBookmark_Label)
            }
            return s
        }

        /**
         * Cuts at the Eki mark only when the name ends with the Kabu string and does not end with
         * the full-width （株）, then cuts at the first open brace. Each cut needs its marker at
         * index 1 or later, so a marker at the very start is kept. isEn picks LanguageUtils' brace
         * instead of the OpenBrace resource.
         */
        @JvmStatic
        fun formatStationSuffix(raw: String?, isEn: Boolean): String {
            val str_eki = AppSettings.getStringRes(R.string.Eki)
            val str_kabu = AppSettings.getStringRes(R.string.Kabu)
            val str_ob = if (isEn) LanguageUtils.getOpenBrace() else AppSettings.getStringRes(R.string.OpenBrace)
            if (raw == null) return ""
            var s = raw
            // The empty branch stands for "no Eki cut"; only the else branch trims.
            if (s.endsWith("（株）") || !s.endsWith(str_kabu)) {
            } else {
                val eki = s.indexOf(str_eki)
                if (eki > 0) {
                    s = s.substring(0, eki)
                }
            }
            val ob = s.indexOf(str_ob)
            if (ob > 0) {
                s = s.substring(0, ob)
            }
            return s
        }

        /**
         * Unlike formatStationSuffix, always cuts at the first Eki mark and then at the first open
         * brace. Markers at index 0 are left in place.
         */
        @JvmStatic
        fun trimBeforeSuffix(raw: String?, isEn: Boolean): String {
            if (raw == null) return ""
            var s = raw
            val str_eki = AppSettings.getStringRes(R.string.Eki)
            val str_ob = if (isEn) LanguageUtils.getOpenBrace() else AppSettings.getStringRes(R.string.OpenBrace)
            val eki = s.indexOf(str_eki)
            if (eki > 0) s = s.substring(0, eki)
            val ob = s.indexOf(str_ob)
            if (ob > 0) s = s.substring(0, ob)
            return s
        }

        /**
         * Order is extractPointName, then stripCategoryPrefix, then the open-brace cut, then the Skip
         * cut.
         */
        @JvmStatic
        fun trimStationLabel(raw: String?, useSpecialParens: Boolean): String {
            if (raw == null) return ""
            var value = AnimationUtils2.extractPointName(raw)
            value = stripCategoryPrefix(value)
            // Passing false to trimAtSeparator drops everything from the Skip marker on, not just
            // the marker.
            value =
                trimAtSeparator(trimAfterMarker(value, useSpecialParens), false)
            return value
        }

        /**
         * Keeps the text before the first open brace when that brace is at index 1 or later.
         * useSpecialParens picks LanguageUtils' brace instead of the OpenBrace resource.
         */
        @JvmStatic
        fun trimAfterMarker(raw: String, useSpecialParens: Boolean): String {
            var s = raw
            val str_ob = if (useSpecialParens) LanguageUtils.getOpenBrace() else AppSettings.getStringRes(R.string.OpenBrace)
            val ob = s.indexOf(str_ob)
            if (ob > 0) s = s.substring(0, ob)
            return s
        }

        /**
         * With stripSuffix false, drops the Skip marker and everything after it. With true,
         * removes only the one character at the marker's index and keeps the rest. Example: a
         * marker at index 3 in a six-character string gives characters 0-2 for false, and
         * characters 0-2 plus 4-5 for true. A marker at index 0 is never cut.
         */
        @JvmStatic
        fun trimAtSeparator(raw: String?, stripSuffix: Boolean): String {
            val str_skip = AppSettings.getStringRes(R.string.Skip)
            if (TextUtils.isEmpty(raw)) {
                return ""
            }
            var s = raw!!
            if (stripSuffix) {
                val sk = s.indexOf(str_skip)
                if (sk > 0) {
                    // When the marker is the last character, the tail is empty and only the head
                    // remains.
                    s = s.substring(0, sk) + (if (s.length > sk + 1) s.substring(sk + 1, s.length) else "")
                }
                return s
            }
            val sk = s.indexOf(str_skip)
            if (sk > 0) s = s.substring(0, sk)
            return s
        }

        /**
         * Same chain as trimStationLabel, except the middle step is formatStationSuffix, which can
         * also cut at the Eki mark for names that end with Kabu.
         */
        @JvmStatic
        fun formatStationName(
            inS: String?,
            useSpecialParens: Boolean
        ): String {
            if (inS == null) {
                return ""
            }
            var value = AnimationUtils2.extractPointName(inS)
            value = stripCategoryPrefix(value)
            value =
                formatStationSuffix(value, useSpecialParens)
            value =
                trimAtSeparator(value, false)
            return value
        }

        /**
         * Takes formatStationName with LanguageUtils' brace, then also drops everything from the
         * first full-width ［ found at index 1 or later.
         */
        @JvmStatic
        fun displayName(value: String?): String {
            val name = formatStationName(value, true)
            val indexOf = name.indexOf("［")
            return if (indexOf > 0) name.substring(0, indexOf) else name
        }

        /**
         * Removes a two-character kind prefix such as R- or X-, and for an S- code removes
         * everything up to and including the second dash. Examples: "B-Central" gives "Central"
         * and "S-ab12-Tokyo" gives "Tokyo". "S-abc" has no second dash and is returned whole, and
         * text without any dash comes back as is.
         */
        @JvmStatic
        fun stripCategoryPrefix(value: String?): String {
            if (value == null) {
                return ""
            }
            if (!value.contains("-")) {
                return value
            }
            var s = value
            // Each test looks at the current s but always cuts from the original value, so at most
            // two characters go even if the remainder starts with another prefix: "R-B-x" gives
            // "B-x".
            if (s.startsWith("R-")) s = value.substring(2)
            if (s.startsWith("B-")) s = value.substring(2)
            if (s.startsWith("H-")) s = value.substring(2)
            if (s.startsWith("P-")) s = value.substring(2)
            if (s.startsWith("F-")) s = value.substring(2)
            if (s.startsWith("X-")) s = value.substring(2)
            if (value.startsWith("S-")) {
                var indexOf = value.indexOf("-")
                if (indexOf >= 0) {
                    indexOf++
                    var nextIndex = value.indexOf("-", indexOf)
                    if (nextIndex >= 0) {
                        nextIndex++
                        return value.substring(nextIndex)
                    }
                }
            }
            return s
        }

        /**
         * Cuts an S- code down to S- plus its spot part: "S-ab12-Tokyo" gives "S-ab12". Null, a
         * bare "S-" and values without the S- prefix come back unchanged.
         */
        @JvmStatic
        fun normalizeSuffix(value: String?): String? {
            var s = value
            if (!TextUtils.isEmpty(s) && s!!.startsWith("S-") && (s.length > 2)) {
                s = s.substring(2)
                if (s.contains("-")) {
                    s = "S-" + s.substring(0, s.indexOf("-"))
                }
            }
            return s
        }

        /**
         * Splits on every dash whenever S- appears anywhere in the value, then rebuilds S- plus
         * the second piece: "S-ab12-Tokyo" gives "S-ab12". "S-" splits into a single piece,
         * because Pattern.split drops trailing empties, so it stays unchanged.
         */
        @JvmStatic
        fun shortenSuffix(value: String): String {
            var s = value
            if (value.indexOf("S-") >= 0) {
                val list: Array<String> =
                    Pattern.compile("-").split(value)
                if (list.size >= 2) {
                    s = "S-" + list[1]
                }
            }
            return s
        }

        /**
         * The second argument becomes trimAtSeparator's stripSuffix. With isEn true only the Skip
         * marker's character is removed; with false everything from the marker on is dropped.
         */
        @JvmStatic
        fun formatStation(s: String?, isEn: Boolean): String {
            if (s == null) return ""
            return trimAtSeparator(
                stripCategoryPrefix(AnimationUtils2.extractPointName(s)),
                isEn
            )
        }

        /**
         * Same steps as trimStationLabel with useSpecialParens true: point name, prefix strip,
         * brace cut with LanguageUtils' brace, then the Skip cut.
         */
        @JvmStatic
        fun formatPlainName(inS: String?): String {
            if (inS == null) {
                return ""
            }
            return trimAtSeparator(
                trimAfterMarker(stripCategoryPrefix(AnimationUtils2.extractPointName(inS)), true),
                false
            )
        }

        /**
         * Parses an hhmm time, folds times past midnight back in steps of 2400, and zero-pads to
         * four digits: "2530" gives "0130" and "915" gives "0915". Text that is not a number
         * leaves -1, which prints as "-001".
         */
        @JvmStatic
        fun formatTimeMinutes(time: String?): String {
            if (TextUtils.isEmpty(time)) return ""
            var h = -1
            try {
                h = Integer.parseInt(time)
            } catch (mustUse: Exception) {

            }

            while (h >= 2400) h -= 2400
            return String.format(Locale.getDefault(), "%04d", h)
        }

        /**
         * Needs exactly four characters, and any other length gives "". The hour goes through
         * wrapHour and loses a leading zero: "2605" gives "2:05" and "0930" gives "9:30". An hour
         * part that is not digits makes parseInt throw.
         */
        @JvmStatic
        fun formatTimeCode(time: String): String {
            if (time.length != 4) return ""
            return wrapHourString(time.substring(0, 2)) + ":" + time.substring(2, 4)
        }

        /**
         * Folds the hour into 0-23 and zero-pads both parts: (25, 7) gives "01:07". The minute is
         * not range-checked.
         */
        @JvmStatic
        fun formatTime(hour: Int, minute: Int): String {
            return String.format(Locale.getDefault(), "%02d:%02d", wrapHour(hour), minute)
        }

        /**
         * Builds stopName, then a newline when prefix is true, then the Eki string, the count text
         * and the Kabu string. A count of 2 or more uses the multi format and 1 the single format;
         * 0 or a negative count uses the single format with 0. Japanese adds the SkipCountPrefix
         * text before a positive count only.
         */
        @JvmStatic
        fun buildStationDescription(
            stopNum: Int,
            stopName: String,
            prefix: Boolean
        ): String {
            val desc: String
            if (stopNum > 0) {
                desc = (if (LanguageUtils.isJapanese()) AppSettings.getStringRes(R.string.SkipCountPrefix) else "") + (if (stopNum > 1) AppSettings
                    .getFormattedString(
                        R.string.SkipCountMultiFmt,
                        stopNum
                    ) else AppSettings.getFormattedString(R.string.SkipCountSingleFmt, stopNum))
            } else {
                desc = AppSettings.getFormattedString(R.string.SkipCountSingleFmt, 0)
            }
            return StringBuilderUtils.newBuilder(stopName).append(if (prefix) "\n" else "")
                .append(AppSettings.getStringRes(R.string.Eki)).append(desc)
                .append(AppSettings.getStringRes(R.string.Kabu)).toString()
        }

        /**
         * Reads the point fields from JSON and builds the legacy form, so a plain station of kind
         * R keeps its R- prefix. Missing lat and lon read as 0.
         */
        @JvmStatic
        fun buildStationLabelJson(data: JSONObject?): String {
            if (data == null) return ""
            return buildStationLabel(
                data.optString("kubun"),
                LanguageUtils.getFirstValidString(
                    "name",
                    data
                ),
                LanguageUtils.getFirstValidString(
                    "company",
                    data
                ),
                data.optString("spot_kubun"),
                data.optString("spot_code"),
                data.optInt("lat"),
                data.optInt("lon"),
                false,
                true
            )
        }

        /**
         * With spoken true, the name and company come from LanguageUtils.getSecondString and
         * bus-type companies go in 〔〕. legacy is always false here, so kind R gives the bare name.
         */
        @JvmStatic
        fun getNodeName(data: JSONObject?, spoken: Boolean): String {
            if (data == null) return ""
            return buildStationLabel(
                data.optString("kubun"),
                if (spoken) LanguageUtils.getSecondString("name", data) else LanguageUtils.getFirstValidString("name", data),
                if (spoken) LanguageUtils.getSecondString("company", data) else LanguageUtils.getFirstValidString("company", data),
                data.optString("spot_kubun"),
                data.optString("spot_code"),
                data.optInt("lat"),
                data.optInt("lon"),
                spoken,
                false
            )
        }

        /**
         * Null and empty both give ""; any other text is returned unchanged.
         */
        @JvmStatic
        fun nullToEmpty(raw: String?): String {
            if (TextUtils.isEmpty(raw)) return ""
            return raw as String
        }

        /**
         * False for the B-, H-, P-, F- and S- prefixes and for X- in either case. R- and
         * unprefixed names count as not special, and an empty string gives true.
         */
        @JvmStatic
        fun isNotSpecialPrefix(value: String): Boolean {
            if (value.startsWith("B-")) return false
            if (value.startsWith("H-")) return false
            if (value.startsWith("P-")) return false
            if (value.startsWith("F-")) return false
            if ((value.startsWith("x-"))) return false
            if ((value.startsWith("X-"))) return false
            if ((value.startsWith("S-"))) return false
            return true
        }

        /**
         * Same test, but null or empty gives false instead of true.
         */
        @JvmStatic
        fun isNotSpecialPrefixNonEmpty(value: String?): Boolean {
            if (TextUtils.isEmpty(value)) return false
            if (value!!.startsWith("B-")) return false
            if (value.startsWith("H-")) return false
            if (value.startsWith("P-")) return false
            if (value.startsWith("F-")) return false
            if ((value.startsWith("x-"))) return false
            if ((value.startsWith("X-"))) return false
            if ((value.startsWith("S-"))) return false
            return true
        }

        /**
         * True for an extra point's name (the X- prefix, either case), which the timetable
         * searches mark with xpd=1. The code does not show the check itself; reading X- as the
         * extra-point prefix is a guess from the parameter's name.
         */
        @JvmStatic
        fun isExtraPointStation(value: String?): Boolean {
            return value != null && (value.startsWith("X-") || value.startsWith("x-"))
        }

        /** A spot's code ("S-" prefix): the route search sends it with xpd=2. */
        @JvmStatic
        fun isSpot(value: String?): Boolean {
            return value != null && value.startsWith("S-")
        }

        /** A bus stop's code ("B-" prefix): the route search sends it with xpd=1. */
        @JvmStatic
        fun isBusStop(value: String?): Boolean {
            return value != null && value.startsWith("B-")
        }

        /**
         * The kind of a point code, numbered like the route search's xpd: 0 a plain station name
         * (no kind prefix; callers give it "R-"), 1 a bus stop, 2 a spot, 3 any other prefixed or
         * encoded point (R-, H-, P-, F-, X-). The numbers for 1-3 are read from the search kinds;
         * callers only test for 0.
         */
        @JvmStatic
        fun getPointType(code: String?): Int {
            if (isBusStop(code)) return 1
            if (isSpot(code)) return 2
            if (AnimationUtils2.isEncodedStation(code) || StringUtils2.isSpecialName(code)) return 3
            return 0
        }

        /**
         * The form in which two station names are compared: the shown name (formatStation),
         * trimmed. Null stays null, so an unset target matches nothing.
         */
        @JvmStatic
        fun normalize(value: String?): String? {
            if (value == null) return null
            return formatStation(value, true).trim()
        }

        /**
         * True only for non-empty values that start with B-, H-, P- or F-. R-, S- and X- codes and
         * plain names give false.
         */
        @JvmStatic
        fun isTrainPrefix(value: String?): Boolean {
            return !TextUtils.isEmpty(value) && value!!.contains("-") && (value.startsWith("B-") || value.startsWith(
                "H-"
            ) || value.startsWith("P-")) || !TextUtils.isEmpty(value) && value!!.contains("-") && (value.startsWith(
                "F-"
            ))
        }

        /**
         * True when AnimationUtils2 reports an encoded station or getStationKind is nonzero, which
         * means one of the six kind prefixes or an S- code with a dash after its spot part.
         */
        @JvmStatic
        fun isKnownPrefix(value: String?): Boolean {
            return AnimationUtils2.isEncodedStation(value) || getStationKind(value) != 0
        }

        /**
         * Any text that Integer.parseInt accepts counts, a leading sign included. Values outside
         * the Int range fail and give false.
         */
        @JvmStatic
        fun isInteger(value: String?): Boolean {
            if (TextUtils.isEmpty(value)) {
                return false
            }
            try {
                Integer.parseInt(value)
                return true
            } catch (mustUse: Exception) {
            }
            return false
        }

        /**
         * Null, empty, non-numeric or out-of-range text gives -1, the same result the text "-1"
         * gives.
         */
        @JvmStatic
        fun parseIntOrDefault(value: String?): Int {
            return try {
                Integer.parseInt(value)
            } catch (mustUse: Exception) {
                -1
            }
        }

        /**
         * Subtracts 24 until the hour is at most 23, so 49 gives 1. Negative hours pass through
         * unchanged.
         */
        @JvmStatic
        fun wrapHour(hour: Int): Int {
            var h = hour
            while (h > 23) h -= 24
            return h
        }

        @JvmStatic
        fun wrapHourString(hour: String?): String {
            if (TextUtils.isEmpty(hour)) return ""
            return wrapHour(Integer.parseInt(hour)).toString()
        }

        /**
         * Plain form: neither spoken nor legacy, so kind R gives the bare name and bus-type
         * companies use LanguageUtils' brace.
         */
        @JvmStatic
        fun buildName(
            kubun: String,
            name: String,
            company: String,
            spotKubun: String,
            spotCode: String,
            lat: Int,
            lon: Int
        ): String {
            return buildStationLabel(kubun, name, company, spotKubun, spotCode, lat, lon, false, false)
        }

        /**
         * Spoken form: bus-type companies go in 〔〕 whatever the language.
         */
        @JvmStatic
        fun buildSpokenName(
            kubun: String,
            name: String,
            company: String,
            spotKubun: String,
            spotCode: String,
            lat: Int,
            lon: Int
        ): String {
            return buildStationLabel(kubun, name, company, spotKubun, spotCode, lat, lon, true, false)
        }

        /**
         * A shape test only: the body must start with { with no leading whitespace and must
         * contain response_info somewhere. Nothing is parsed.
         */
        @JvmStatic
        fun isJsonResponse(body: String): Boolean {
            if (body.startsWith("{") && body.contains("response_info")) {
                return true
            }
            return false
        }

        @JvmStatic
        fun buildStationLabel(
            kubun: String,
            name: String,
            company: String,
            spotKubun: String,
            spotCode: String,
            lat: Int,
            lon: Int,
            spoken: Boolean,
            legacy: Boolean
        ): String {
            when {
                kubun == "R" -> if (legacy) {
                    return (kubun + "-") + name
                } else {
                    return name
                }
                // The layout S-, spot kind and code, dash, name is the one that
                // stripCategoryPrefix and normalizeSuffix split at its two dashes.
                kubun == "S" -> {
                    val builder = StringBuilder()
                    builder.append(kubun).append("-")
                    builder.append(spotKubun).append(spotCode).append("-")
                    builder.append(name)
                    return builder.toString()
                }
                kubun == "B" || kubun == "H" || kubun == "P" || kubun == "F" -> {
                    if (spoken) {
                        val builder = StringBuilder()
                        builder.append(kubun).append("-")
                        builder.append(name).append("〔").append(company)
                        builder.append("〕")
                        return builder.toString()
                    }
                    val builder = StringBuilder()
                    builder.append(kubun).append("-")
                    builder.append(name).append(LanguageUtils.getOpenBrace()).append(company)
                    // The closing mark is the full-width 〕 for Japanese and for language indexes 3
                    // and 4, and a plain } for every other language.
                    builder.append(if (LanguageUtils.isJapanese() || LanguageUtils.languageIndex == 3 || LanguageUtils.languageIndex == 4) "〕" else "}")
                    return builder.toString()
                }
                // Compared case-insensitively, so x and X both take this branch and each keeps its
                // own case in the prefix.
                kubun.equals("X", ignoreCase = true) -> {
                    val builder = StringBuilder()
                    builder.append(kubun).append("-")
                    builder.append(name).append("@POS")
                    val locale = Locale.ROOT
                    // Locale.ROOT keeps the digits ASCII whatever the device locale. Example: lat
                    // 35 and lon 139 append "000000035000000139"; a negative value prints its
                    // minus sign inside the nine characters.
                    builder.append(String.format(locale, "%09d", lat))
                    builder.append(String.format(locale, "%09d", lon))
                    return builder.toString()
                }
                else -> {
                    val builder = StringBuilder()
                    builder.append(kubun).append("-")
                    builder.append(name)
                    return builder.toString()
                }
            }
        }

        @JvmStatic
        fun setUserProperty2(key: String, value: String?) {
            getAnalytics().setUserProperty(key, value)
        }

        /**
         * Passing a null value removes the user property in Firebase Analytics.
         */
        @JvmStatic
        fun clearUserProperty(key: String) {
            getAnalytics().setUserProperty(key, null)
        }

        /**
         * EventLabel is added only for a non-empty label, while UUID is always attached.
         */
        @JvmStatic
        fun logEventWithLabel(eventName: String, label: String?) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(label)) {
                bundle.putString("EventLabel", label)
            }
            bundle.putString("UUID", AppConfig.getUuid(false))
            getAnalytics().logEvent(eventName, bundle)
        }

        /**
         * Logs RouteSearch with the method as its label; an empty method logs the event without a
         * label.
         */
        @JvmStatic
        fun logRouteSearch(method: String?) {
            logEventWithLabel("RouteSearch", method)
        }

        @JvmStatic
        fun logRouteSearchResult(type: String?) {
            logEventWithLabel("RouteSearchResult", type)
        }

        /**
         * An empty or null screen name logs nothing. Otherwise the event is always named Screen
         * and carries the name and the UUID as parameters.
         */
        @JvmStatic
        fun logScreen(screenName: String?) {
            if (!TextUtils.isEmpty(screenName)) {
                val bundle: Bundle = bundleOf("Screen" to screenName)
                bundle.putString("UUID", AppConfig.getUuid(false))
                getAnalytics().logEvent("Screen", bundle)
            }
        }

        /**
         * URL-encodes each space-separated piece and joins the pieces with %20 instead of the +
         * that URLEncoder gives for spaces: "a b&c" gives "a%20b%26c". Runs of inner spaces keep
         * one %20 per space because the empty pieces between them remain. Pattern.split drops
         * trailing empty pieces, so trailing spaces disappear.
         */
        @JvmStatic
        fun encodeUrlSpaces(input: String): String {
            var str: String = input
            val split: Array<String> = Pattern.compile(" ").split(input)
            try {
                if (split.size > 0) {
                    str = ""
                    val length = split.size
                    var i = 0
                    while (i < length) {
                        str = str + URLEncoder.encode(split[i], "UTF-8")
                        i++
                        if (i < length) {
                            str = str + "%20"
                        }
                    }
                    return str
                }
                // Reached only when the split leaves no pieces, as for input made only of spaces.
                // The whole input is then encoded, and each space becomes a +.
                return URLEncoder.encode(str, "UTF-8")
            } catch (unused: UnsupportedEncodingException) {
                AppHelper.logException(unused)
                return str
            }
        }

        // Splits "name(detail)" into the part before the last "(" and the text after it, less its
        // last character: "(東京行)" gives "東京", as buildLineText appends "行】" itself
        @JvmStatic
        fun splitParenthetical(value: String): Array<String?>? {
            val parts = arrayOfNulls<String>(2)
            try {
                // With no "(", lastIndexOf gives -1 and substring throws, so the result is null. A
                // tail shorter than three characters, such as "(" or "(a", also throws.
                parts[0] = value.substring(0, value.lastIndexOf("("))
                val tail = value.substring(value.lastIndexOf("("))
                parts[1] = tail.substring(1, tail.length - 2)
                return parts
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Turns every full-width tilde U+FF5E into the wave dash U+301C.
         */
        @JvmStatic
        fun replaceFullWidthTilde(str: String): String {
            return str.replace("～", "〜")
        }

        /**
         * Joins all matches of the FullText resource pattern and compares the result with the
         * input, so the result is true only when the matches, taken in order, spell out the whole
         * input. Empty input gives true.
         */
        @JvmStatic
        fun matchesFullText(input: String): Boolean {
            val matcher = Pattern.compile(AppSettings.getStringRes(R.string.FullText)).matcher(input)
            val builder = StringBuilder()
            while (matcher.find()) {
                builder.append(matcher.group(0))
            }
            return builder.toString() == input
        }

        /**
         * Twice the density from AppSettings; a density of 2.0 gives 4.0.
         */
        @JvmStatic
        fun getDoubleDensity(): Float {
            return AppSettings.getDensity() * 2.0f
        }

        /**
         * Bolds each non-overlapping occurrence of target in input and applies the spans to
         * content at the same indices, so input must match the text content holds. Searching
         * resumes at the end of each hit, and an empty target advances one character per step
         * instead of repeating. Example: "abab" with target "ab" bolds 0-2 and 2-4.
         */
        @JvmStatic
        fun boldSpans(content: SpannableStringBuilder, input: String, target: String) {
            var end: Int
            var begin = 0
            while (begin < input.length) {
                val pos = input.indexOf(target, begin)
                end = target.length + pos
                if (pos == -1 || end > input.length) {
                    break
                }
                content.setSpan(StyleSpan(Typeface.BOLD), pos, end, 17)
                begin = if (end > pos) end else end + 1
            }
        }

        /**
         * From API 30 returns the current window's bounds. Below that it builds a rect at 0,0
         * sized to the default display's real size, which can be larger than the window, for
         * example in multi-window mode.
         */
        @JvmStatic
        fun getScreenRect(context: Context): Rect {
            val windowManager = context.getSystemService("window") as WindowManager
            if (Build.VERSION.SDK_INT >= 30) {
                return windowManager.currentWindowMetrics.bounds
            }
            val defaultDisplay: Display = windowManager.defaultDisplay
            val point = Point()
            defaultDisplay.getRealSize(point)
            val rect = Rect()
            rect.right = point.x
            rect.bottom = point.y
            return rect
        }

        /**
         * Synchronized on the companion so that concurrent first calls create only one executor.
         * All callers share its single worker thread, so submitted tasks run one at a time in
         * submission order.
         */
        @Synchronized
        @JvmStatic
        fun getBackgroundExecutor(): Executor? {
            if (MetadataHelper.executor == null) {
                MetadataHelper.executor = Executors.newSingleThreadExecutor(
                    NamedThreadFactory(
                        "ExoPlayer:BackgroundExecutor",
                        1.toByte()
                    )
                )
            }
            return MetadataHelper.executor
        }
    }
}
