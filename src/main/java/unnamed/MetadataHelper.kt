package unnamed

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.net.URLEncoder
import java.util.AbstractCollection
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.regex.Pattern

/**
 * Supplies view offsets for a transition; mode picks the direction. Mode 0 places the start one
 * parent height above the view's current Y translation, and any other value places it one height
 * below.
 */
class MetadataHelper : OffsetCalculator {
    @JvmField
    val mode: Byte

    constructor(mode: Byte) {
        this.mode = mode
    }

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
     * The end offset is the view's current X translation, whatever the mode.
     */
    override fun getEndOffset(group: ViewGroup, view: View): Float {
        return view.translationX
    }

    companion object {
        @JvmField
        var executor: ExecutorService? = null

        @JvmField
        var userContribution: JSONObject? = null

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
            intArrayOf(2131231720, 2131231304, 2131231718, 2131231719, 2131231722, 2131231723, 2131231724, 2131231721, 2131231492, 2131231332, 2131231677, 2131231216)

        /**
         * parseXmpMetadata checks these in array order and takes the first one present. Its loop
         * bound of 4 must match this length.
         */
        @JvmField
        val motionPhotoAttributes = arrayOf("Camera:MotionPhoto", "GCamera:MotionPhoto", "Camera:MicroVideo", "GCamera:MicroVideo")

        /**
         * Checked in order, and the first one present supplies the timestamp. The loop bound of 4
         * must match this length.
         */
        @JvmField
        val presentationTimestampAttributes = arrayOf("Camera:MotionPhotoPresentationTimestampUs", "GCamera:MotionPhotoPresentationTimestampUs", "Camera:MicroVideoPresentationTimestampUs", "GCamera:MicroVideoPresentationTimestampUs")

        /**
         * Checked in order, and the first one present supplies the video offset. The loop bound of
         * 2 must match this length.
         */
        @JvmField
        val microVideoOffsetAttributes = arrayOf("Camera:MicroVideoOffset", "GCamera:MicroVideoOffset")

        /**
         * True only while the stored ACCOUNT_INHERITING_LIMIT (epoch millis) is still in the
         * future and the remote flag account_code2 is set. A missing limit reads as 0, which gives
         * false.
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
            // Ordinals 0 to 2 share one name and ordinal 3 gets the "_dev" name. Any other ordinal
            // goes to DispatchHelper.throwNoWhenBranch, and null is returned only if that call
            // returns.
            when (StringUtils2.ordinalOf(region)) {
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
         * Parsed once and cached. If parsing fails the cache stays null, so the next call fetches
         * and parses the remote value again.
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

        @JvmStatic
        fun getRemoteString(s: String): String {
            return FirebaseRemoteConfig.getInstance().getString(s)
        }

        @JvmStatic
        fun getRemoteLong(s: String): Long {
            return FirebaseRemoteConfig.getInstance().getLong(s)
        }

        /**
         * An empty remote value gives null without logging. A value that is not a JSON object is
         * logged and also gives null.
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
         * Suffix for remote config keys. Japanese uses the plain key, and every other language
         * reads the "_multi" variant.
         */
        @JvmStatic
        fun getMultiSuffix(): String {
            return if (LanguageUtils.isJapanese()) "" else "_multi"
        }

        /**
         * Created on first use from the application context and reused afterwards.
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
            // Ordinals 0 and 1 use the main host, and 2 and 3 use the -stg host. Other ordinals go
            // to DispatchHelper.throwNoWhenBranch.
            when (StringUtils2.ordinalOf(region)) {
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
         * Returns the remote config key name, not the URL itself. Read the value through
         * getRemoteString.
         */
        @JvmStatic
        fun getApiUrl(): String {
            return "api_url" + getMultiSuffix()
        }

        @JvmStatic
        fun getApiType(): String {
            return "api_type" + getMultiSuffix()
        }

        @JvmStatic
        fun logEvent2(eventName: String) {
            val bundle = Bundle()
            bundle.putString("UUID", AppConfig.getUuid(false))
            getAnalytics().logEvent(eventName, bundle)
        }

        /**
         * Blocks until the future completes, retrying get() whenever the wait is interrupted. The
         * interrupt is remembered and re-asserted on the thread before returning or rethrowing, so
         * callers still see it. Failures such as ExecutionException propagate unchanged.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getUninterruptibly(future: Future<*>): Any? {
            var interrupted = false
            while (true) {
                val result: Any? = try {
                    future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                    continue
                } catch (e: Throwable) {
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
         * Precondition: the future is already done, so the get() below does not block.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getDoneFutureValue(future: Future<*>): Any? {
            LanguageUtils.checkStateWithMessage(future.isDone(), "Future was expected to be done, $future")
            return getUninterruptibly(future)
        }

        /**
         * An entry of announce_json whose version_code equals the device API level
         * (Build.VERSION.SDK_INT) wins. When there is no match, no array, or any parse error, the
         * flat announce_url key is used. The three functions below follow the same rule for their
         * own fields.
         */
        @JvmStatic
        fun getAnnounceUrl(): String {
            try {
                val jsonArray = getRemoteJsonArray("announce_json" + getMultiSuffix())
                var i = 0
                while (jsonArray != null && i < jsonArray.length()) {
                    if (jsonArray.optJSONObject(i).optInt("version_code") == Build.VERSION.SDK_INT) {
                        return jsonArray.optJSONObject(i).optString("url")
                    }
                    i++
                }
            } catch (mustUse: Exception) {
            }

            return getRemoteString("announce_url" + getMultiSuffix())
        }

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
         * Precondition: response contains a response_info object. Without one, the chained call
         * throws.
         */
        @JvmStatic
        fun getResponseStatus(response: JSONObject): Int {
            return response.optJSONObject("response_info").optInt("status")
        }

        /**
         * Each message is followed by "\n", including the last one. An empty array gives "".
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
         * Only the exact text "EXPIRED" triggers this. The flag is saved before the registration
         * data is cleared.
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
         * Colour is chosen by the two-character category prefix. Unknown prefixes share the "R-"
         * colour.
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
         * Names equal to the Jr or Shinkansen text always get the default icon. Other names are
         * compared against three more strings, and anything unmatched also falls back to the
         * default.
         */
        @JvmStatic
        fun getIconRes(name: String): Int {
            if (name != AppSettings.getStringRes(R.string.Jr_Text) && name != AppSettings.getStringRes(R.string.Shinkansen_Text)) {
                if (name == AppSettings.getStringRes(2131951749)) {
                    return 2131231753
                }
                if (name == AppSettings.getStringRes(2131955475)) {
                    return 2131231849
                }
                if (name == AppSettings.getStringRes(2131951761)) {
                    return 2131231750
                }
            }
            return R.drawable.jr_train_blue
        }

        /**
         * A route name must be non-empty, have no category prefix, and not start with "S-". The
         * last check is still needed because getStationKind returns 0 for "S-" codes without a
         * second dash, such as "S-AB".
         */
        @JvmStatic
        fun isValidRoute(name: String?): Boolean {
            if (TextUtils.isEmpty(name) || getStationKind(name) != 0) {
                return false
            }
            return !name!!.startsWith("S-")
        }

        /**
         * The literal text "null" counts as empty too.
         */
        @JvmStatic
        fun isEmptyOrNull(value: String?): Boolean {
            if (TextUtils.isEmpty(value) || value == "null") {
                return true
            }
            return false
        }

        /**
         * R-, B-, H-, P-, F- and X- names give 2. For "S-" the result is the length of the segment
         * after the prefix plus one. For example "S-AB12-Name" gives substring "AB12-Name", dash
         * at 4, result 5. Empty input, other prefixes and "S-" without a later dash give 0.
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
         * Loads lazily. If the remote value is unusable, banners stays null and loading is retried
         * on every call. Entries with a blank result are dropped.
         */
        @JvmStatic
        fun getBannerTargets(): List<String> {
            if (ArrivalStationBanner.banners == null) {
                loadBannerTargets()
            }
            return ArrivalStationBanner.banners?.filter { it.result.isNotBlank() }
                ?.map { it.result }
                ?: emptyList()
        }

        /**
         * An entry matches when its result equals station as given or lowercased in Locale.ROOT.
         * Unknown stations and unknown field names give "".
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
         * Only a remote value that starts with "{" and ends with "}" is parsed. banners is
         * replaced with a fresh list before parsing, so a failure partway through leaves the
         * entries added so far. The exception is logged, not rethrown.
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
                    ArrivalStationBanner.banners = ArrayList()
                    val customData: JSONArray? = getRemoteJsonObject(
                        "arrival_station_banner"
                    )!!.optJSONArray("targets")
                    if (customData != null) {
                        for (i in 0 until customData.length()) {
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
         * The Register and Edit labels are both shown as the DeleteBookmark label, and any other
         * title passes through.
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
         * A name ending in the Kabu text (unless it ends in the literal "（株）") is cut at the first
         * Eki text. Then everything from the first open brace is dropped. Cuts happen only at
         * index > 0, so a marker at the very start leaves the name whole.
         */
        @JvmStatic
        fun formatStationSuffix(raw: String?, isEn: Boolean): String {
            val str_eki = AppSettings.getStringRes(R.string.Eki)
            val str_kabu = AppSettings.getStringRes(R.string.Kabu)
            val str_ob = if (isEn) LanguageUtils.getOpenBrace() else AppSettings.getStringRes(R.string.OpenBrace)
            if (raw == null) return ""
            var s = raw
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
         * Cuts at the first Eki text and then at the first open brace. A marker at index 0 is
         * ignored.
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
         * Order is normalizeName, then stripCategoryPrefix, then the open-brace cut, then the Skip
         * cut.
         */
        @JvmStatic
        fun trimStationLabel(raw: String?, useSpecialParens: Boolean): String {
            if (raw == null) return ""
            var value = AnimationUtils2.normalizeName(raw)
            value = stripCategoryPrefix(value)
            value =
                trimAtSeparator(trimAfterMarker(value, useSpecialParens), false)
            return value
        }

        /**
         * With useSpecialParens the brace comes from LanguageUtils, which matches what
         * buildStationLabel appends for non-spoken labels. Otherwise it comes from the OpenBrace
         * resource.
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
         * Empty or null gives "". With stripSuffix, only the single character at the Skip match is
         * removed and the rest is kept. Without it, everything from the match on is dropped. A
         * match at index 0 is ignored in both cases.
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
                    s = s.substring(0, sk) + (if (s.length > sk + 1) s.substring(sk + 1, s.length) else "")
                }
                return s
            }
            val sk = s.indexOf(str_skip)
            if (sk > 0) s = s.substring(0, sk)
            return s
        }

        /**
         * Reverses buildStationLabel for display. For example, "B-Name" + open brace + company +
         * closing brace becomes "Name" once the prefix is stripped and the brace cut applies.
         */
        @JvmStatic
        fun formatStationName(
            inS: String?,
            useSpecialParens: Boolean
        ): String {
            if (inS == null) {
                return ""
            }
            var value = AnimationUtils2.normalizeName(inS)
            value = stripCategoryPrefix(value)
            value =
                formatStationSuffix(value, useSpecialParens)
            value =
                trimAtSeparator(value, false)
            return value
        }

        /**
         * Also drops everything from the first full-width "［", when it is not at index 0.
         */
        @JvmStatic
        fun formatStationNameShort(value: String?): String {
            val name = formatStationName(value, true)
            val indexOf = name.indexOf("［")
            return if (indexOf > 0) name.substring(0, indexOf) else name
        }

        /**
         * "S-" codes lose everything up to and including the second dash, so "S-AB12-Name" becomes
         * "Name". The other single-letter prefixes lose two characters, and input without any dash
         * is returned unchanged.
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
         * Keeps only the "S-" code segment, so "S-AB12-Name" becomes "S-AB12". Other input,
         * including a bare "S-", is returned as is.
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
         * Matches "S-" anywhere in the value, then keeps the second dash-separated field.
         * "S-AB12-Name" gives "S-AB12".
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
         * isEn is passed as stripSuffix, so English drops only the Skip character while other
         * languages cut from it onward.
         */
        @JvmStatic
        fun formatStation(s: String?, isEn: Boolean): String {
            if (s == null) return ""
            return trimAtSeparator(
                stripCategoryPrefix(AnimationUtils2.normalizeName(s)),
                isEn
            )
        }

        @JvmStatic
        fun formatPlainName(inS: String?): String {
            if (inS == null) {
                return ""
            }
            return trimAtSeparator(
                trimAfterMarker(stripCategoryPrefix(AnimationUtils2.normalizeName(inS)), true),
                false
            )
        }

        /**
         * Times at or past 2400 wrap into the same day. For example "2530" gives "0130", and
         * "4800" gives "0000".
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
         * Expects exactly four digits in HHMM form, otherwise "". The hour is wrapped and not
         * zero-padded: "2530" gives "1:30". A non-numeric hour throws NumberFormatException.
         */
        @JvmStatic
        fun formatTimeCode(time: String): String {
            if (time.length != 4) return ""
            return wrapHourString(time.substring(0, 2)) + ":" + time.substring(2, 4)
        }

        /**
         * The hour is wrapped first, so (25, 5) gives "01:05".
         */
        @JvmStatic
        fun formatTime(hour: Int, minute: Int): String {
            return String.format(Locale.getDefault(), "%02d:%02d", wrapHour(hour), minute)
        }

        /**
         * stopNum > 1 uses the multi format and 1 uses the single format. Zero or negative counts
         * use the single format with 0. The SkipCountPrefix text is added only for Japanese and
         * only when stopNum > 0.
         */
        @JvmStatic
        fun formatStationDescription(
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
            return StringBuilderFactory.of(stopName).append(if (prefix) "\n" else "")
                .append(AppSettings.getStringRes(R.string.Eki)).append(desc)
                .append(AppSettings.getStringRes(R.string.Kabu)).toString()
        }

        /**
         * Legacy form: "R" stations keep their "R-" prefix.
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
         * spoken selects localized name and company and the spoken bracket style in
         * buildStationLabel.
         */
        @JvmStatic
        fun buildStationLabelFromJson(data: JSONObject?, spoken: Boolean): String {
            if (data == null) return ""
            return buildStationLabel(
                data.optString("kubun"),
                if (spoken) LanguageUtils.getLocalizedString("name", data) else LanguageUtils.getFirstValidString("name", data),
                if (spoken) LanguageUtils.getLocalizedString("company", data) else LanguageUtils.getFirstValidString("company", data),
                data.optString("spot_kubun"),
                data.optString("spot_code"),
                data.optInt("lat"),
                data.optInt("lon"),
                spoken,
                false
            )
        }

        @JvmStatic
        fun nullToEmpty(raw: String?): String {
            if (TextUtils.isEmpty(raw)) return ""
            return raw as String
        }

        /**
         * "R-" is not in this list, so R- names count as not special. Lowercase "x-" is rejected
         * as well as "X-".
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
         * True only for non-empty values starting with B-, H-, P- or F-. The contains("-") test is
         * always met once one of those prefixes matches.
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
         * getStationKind is nonzero for the R, B, H, P, F and X prefixes, and for "S-" codes that
         * have a second dash.
         */
        @JvmStatic
        fun isKnownPrefix(value: String?): Boolean {
            return AnimationUtils2.isSpecialCode(value) || getStationKind(value) != 0
        }

        /**
         * Null, empty, non-numeric and out-of-Int-range text all give false.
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
         * -1 is returned for null or unparsable text, so a genuine "-1" cannot be told apart from
         * a failure.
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
         * Only values above 23 are reduced. 49 becomes 1, and negative hours come back unchanged.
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
         * Null maps to the shared Empty.NONE instance.
         */
        @JvmStatic
        fun wrapOptional(value: Any?): Empty {
            if (value == null) {
                return Empty.NONE
            }
            return Empty(0.toByte(), value)
        }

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
         * Returns desired if the camera lists it. Otherwise it falls back to mode 1
         * (CONTROL_AE_MODE_ON) when available, else 0. A camera that reports no list is treated as
         * offering only 0.
         */
        @JvmStatic
        fun selectAeMode(characteristics: CacheEntry2, desired: Int): Int {
            val CONTROL_AE_AVAILABLE_MODES = CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES
            val accessor = characteristics as CharacteristicsAccessor
            val availableModes = (accessor.getOrDefault(
                CONTROL_AE_AVAILABLE_MODES,
                intArrayOf(0)
            ) as IntArray).asList()
            if (availableModes.contains(desired)) return desired
            val fallbackModes = (accessor.getOrDefault(
                CONTROL_AE_AVAILABLE_MODES,
                intArrayOf(0)
            ) as IntArray).asList()
            return if (fallbackModes.contains(1)) 1 else 0
        }

        /**
         * A missing key yields a list holding only 0.
         */
        @JvmStatic
        fun getAfAvailableModes(characteristics: CacheEntry2): List<Int> {
            val CONTROL_AF_AVAILABLE_MODES = CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES
            return ((characteristics as CharacteristicsAccessor).getOrDefault(
                CONTROL_AF_AVAILABLE_MODES,
                intArrayOf(0)
            ) as IntArray).asList()
        }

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
                kubun == "S" -> {
                    val builder = StringBuilder()
                    builder.append(kubun).append("-")
                    builder.append(spotKubun).append(spotCode).append("-")
                    builder.append(name)
                    return builder.toString()
                }
                // Spoken labels always use the "〔…〕" brackets. Displayed labels open with
                // LanguageUtils.getOpenBrace(), and close with "〕" for Japanese and language
                // indexes 3 and 4, or "}" otherwise.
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
                    builder.append(if (LanguageUtils.isJapanese() || LanguageUtils.languageIndex == 3 || LanguageUtils.languageIndex == 4) "〕" else "}")
                    return builder.toString()
                }
                kubun.equals("X", ignoreCase = true) -> {
                    val builder = StringBuilder()
                    builder.append(kubun).append("-")
                    builder.append(name).append("@POS")
                    val locale = Locale.ROOT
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

        @JvmStatic
        fun clearUserProperty(key: String) {
            getAnalytics().setUserProperty(key, null)
        }

        /**
         * The label is added only when non-empty. UUID is always attached.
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

        @JvmStatic
        fun logRouteSearch(method: String?) {
            logEventWithLabel("RouteSearch", method)
        }

        @JvmStatic
        fun logRouteSearchResult(type: String?) {
            logEventWithLabel("RouteSearchResult", type)
        }

        /**
         * Empty or null screen names are not logged.
         */
        @JvmStatic
        fun logScreen(screenName: String?) {
            if (!TextUtils.isEmpty(screenName)) {
                val bundle: Bundle = CommonUtils.stringBundle("Screen", screenName)
                bundle.putString("UUID", AppConfig.getUuid(false))
                getAnalytics().logEvent("Screen", bundle)
            }
        }

        /**
         * URLEncoder turns spaces into "+", so the input is split on spaces, each part is encoded,
         * and the parts are joined with "%20". "a b" becomes "a%20b" and " a" becomes "%20a".
         * Trailing spaces are lost because split drops trailing empty parts. Input made only of
         * spaces splits to nothing and is encoded whole, so its spaces become "+".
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
                return URLEncoder.encode(str, "UTF-8")
            } catch (unused: UnsupportedEncodingException) {
                AppHelper.logException(unused)
                return str
            }
        }

        // Splits "name(detail)" into the part before the last "(" and the text after it
        @JvmStatic
        fun splitTrailingParen(value: String): Array<String?>? {
            // Input without "(" makes substring throw, and null is returned.
            val parts = arrayOfNulls<String>(2)
            try {
                parts[0] = value.substring(0, value.lastIndexOf("("))
                val tail = value.substring(value.lastIndexOf("("))
                parts[1] = tail.substring(1, tail.length - 2)
                return parts
            } catch (e: Exception) {
                return null
            }
        }

        @JvmStatic
        fun replaceFullWidthTilde(str: String): String {
            // Maps the full-width tilde U+FF5E to the wave dash U+301C.
            return str.replace("～", "〜")
        }

        /**
         * True only when the FullText pattern's successive matches cover the whole input with no
         * gaps. Empty input is therefore true.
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

        @JvmStatic
        fun getDoubleDensity(): Float {
            return AppSettings.getDensity() * 2.0f
        }

        /**
         * Applies a bold span over each occurrence of target found in input. The offsets are used
         * on content, so content must hold the same text. Flag 17 is
         * Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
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
                begin = end + 1
            }
        }

        // Every data atom starts with its size and the "data" type (1684108385)
        @JvmStatic
        fun parseTextAttribute(type: Int, boxSize: ParsableByteArray, key: String): TextFrame? {
            // The atom header is 16 bytes: size, type, then 8 skipped bytes. The text is size - 16
            // bytes, so a size of 20 holds 4 bytes of text.
            val size: Int = boxSize.readInt()
            if (boxSize.readInt() != 1684108385) {
                AwaitAllKt.logWarning(
                    "MetadataUtil",
                    "Failed to parse text attribute: " + ItemTouchCallback.intToFourCharString(
                        type
                    )
                )
                return null
            } else {
                boxSize.skipBytes(8)
                return TextFrame(
                    key, null, ImmutableList.ofSingle(
                        boxSize.readText(
                            size - 16
                        )
                    )
                )
            }
        }

        /**
         * Needs at least 22 bytes: the 16-byte header, 2 skipped bytes, then the uint16 index and
         * the uint16 total. This yields "3/12", or "3" when the total is 0. An index of 0 is
         * treated as a failure.
         */
        @JvmStatic
        fun parseIndexCount(type: Int, boxSize: ParsableByteArray, key: String): TextFrame? {
            val size: Int = boxSize.readInt()
            if (boxSize.readInt() == 1684108385 && size >= 22) {
                boxSize.skipBytes(10)
                val count: Int = boxSize.readUint16()
                if (count > 0) {
                    var value: String = NumberStrings.concat(count, "")
                    val total: Int = boxSize.readUint16()
                    if (total > 0) {
                        value = "$value/$total"
                    }
                    return TextFrame(
                        key, null, ImmutableList.ofSingle(
                            value
                        )
                    )
                }
            }
            AwaitAllKt.logWarning(
                "MetadataUtil",
                "Failed to parse index/count attribute: " + ItemTouchCallback.intToFourCharString(
                    type
                )
            )
            return null
        }

        /**
         * preferOne clamps the value to at most 1 while leaving the -1 failure value intact. Zero
         * is accepted. allowZero chooses a TextFrame over a CommentFrame with language "und".
         */
        @JvmStatic
        fun parseUint8Attribute(type: Int, key: String, boxSize: ParsableByteArray, allowZero: Boolean, preferOne: Boolean): FrameEntry? {
            var value: Int = parseIntAtom(
                boxSize
            )
            if (preferOne) {
                value = Math.min(1, value)
            }
            if (value >= 0) {
                return if (allowZero) TextFrame(
                    key, null, ImmutableList.ofSingle(
                        Integer.toString(
                            value
                        )
                    )
                ) else CommentFrame(
                    "und",
                    key,
                    Integer.toString(value)
                )
            }
            AwaitAllKt.logWarning(
                "MetadataUtil",
                "Failed to parse uint8 attribute: " + ItemTouchCallback.intToFourCharString(
                    type
                )
            )
            return null
        }

        /**
         * The payload after the 16-byte header may be 1 to 4 big-endian unsigned bytes. Four bytes
         * are accepted only when the top bit is clear, so the result stays a non-negative Int.
         * Every other layout returns -1, which callers read as failure.
         */
        @JvmStatic
        fun parseIntAtom(boxSize: ParsableByteArray): Int {
            val size: Int = boxSize.readInt()
            if (boxSize.readInt() == 1684108385) {
                boxSize.skipBytes(8)
                val bytesLeft: Int = size - 16
                if (bytesLeft == 1) {
                    return boxSize.readUint8()
                }
                if (bytesLeft == 2) {
                    return boxSize.readUint16()
                }
                if (bytesLeft == 3) {
                    return boxSize.readUint24()
                }
                if (bytesLeft == 4 && (boxSize.peekUint8() and 128) == 0) {
                    return boxSize.readUint32()
                }
            }
            AwaitAllKt.logWarning("MetadataUtil", "Failed to parse data atom to int")
            return -1
        }

        /**
         * The low 24 bits of the flags word pick the image type: 13 is JPEG and 14 is PNG.
         * Anything else is rejected. The image bytes are size - 16 after skipping 4 more bytes.
         */
        @JvmStatic
        fun parseCoverArt(boxSize: ParsableByteArray): PictureFrame? {
            val size: Int = boxSize.readInt()
            if (boxSize.readInt() != 1684108385) {
                AwaitAllKt.logWarning("MetadataUtil", "Failed to parse cover art attribute")
                return null
            }
            val flags: Int = boxSize.readInt()
            val flagsType: Int = flags and 16777215
            val mimeType: String?
            mimeType = if (flagsType == 13) {
                "image/jpeg"
            } else if (flagsType == 14) {
                "image/png"
            } else {
                null
            }
            if (mimeType == null) {
                StringUtils2.warnWithValue(
                    flagsType,
                    "Unrecognized cover art flags: ",
                    "MetadataUtil"
                )
                return null
            }
            boxSize.skipBytes(4)
            val coverData: ByteArray = ByteArray(size - 16)
            boxSize.readInto(0, coverData.size, coverData)
            return PictureFrame(
                mimeType,
                null,
                3,
                coverData
            )
        }

        /**
         * Returns null when there is no motion photo marker, the marker is not 1, or no container
         * items were found. A missing x:xmpmeta root throws ParserException. Non-numeric attribute
         * values throw NumberFormatException.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseXmpMetadata(xmpString: String): MotionPhotoInfo? {
            val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
            val xpp: XmlPullParser = factory.newPullParser()
            xpp.setInput(
                StringReader(
                    xmpString
                )
            )
            xpp.next()
            if (!Checks.isStartTag(
                    xpp,
                    "x:xmpmeta"
                )
            ) {
                throw ParserException.create("Couldn't find xmp metadata", null)
            }
            var items: AbstractCollection<*> = ProductTypeHolder.EMPTY
            // Long.MIN_VALUE + 1 marks an unset timestamp.
            var presentationTimestampUs: Long = -9223372036854775807L
            do {
                xpp.next()
                // Any rdf:Description without one of the motion photo attributes ends the whole
                // parse with null.
                if (Checks.isStartTag(xpp, "rdf:Description")) {
                    var offsetIndex = 0
                    var attributeIndex = 0
                    while (true) {
                        if (attributeIndex >= 4) {
                            return null
                        }
                        val motionPhoto: String? = Checks.getAttribute(
                            xpp,
                            motionPhotoAttributes[attributeIndex]
                        )
                        if (motionPhoto != null) {
                            if (motionPhoto.toInt() != 1) {
                                return null
                            }
                            // A missing timestamp or a value of -1 means it is unset
                            presentationTimestampUs = -9223372036854775807L
                            var timestampIndex = 0
                            while (timestampIndex < 4) {
                                val timestamp: String? = Checks.getAttribute(
                                    xpp,
                                    presentationTimestampAttributes[timestampIndex]
                                )
                                if (timestamp != null) {
                                    presentationTimestampUs = timestamp.toLong()
                                    if (presentationTimestampUs == -1L) {
                                        presentationTimestampUs = -9223372036854775807L
                                    }
                                    break
                                }
                                ++timestampIndex
                            }
                            // This resets items, so a Container or GContainer directory read
                            // before this Description is discarded. One read later replaces these
                            // items.
                            items = ProductTypeHolder.EMPTY
                            while (offsetIndex < 2) {
                                val offset: String? = Checks.getAttribute(
                                    xpp,
                                    microVideoOffsetAttributes[offsetIndex]
                                )
                                if (offset != null) {
                                    val videoStartPosition: Long = offset.toLong()
                                    // The offset is stored in the second ContainerItem field, the
                                    // one parseContainerDirectory fills from Length.
                                    items = ImmutableList.ofPair(
                                        ContainerItem(
                                            "image/jpeg",
                                            0L,
                                            0L
                                        ), ContainerItem(
                                            "video/mp4",
                                            videoStartPosition,
                                            0L
                                        )
                                    )
                                    break
                                }
                                ++offsetIndex
                            }
                            break
                        }
                        ++attributeIndex
                    }
                } else if (Checks.isStartTag(
                        xpp,
                        "Container:Directory"
                    )
                ) {
                    items = parseContainerDirectory(
                        xpp,
                        "Container",
                        "Item"
                    )
                } else if (Checks.isStartTag(
                        xpp,
                        "GContainer:Directory"
                    )
                ) {
                    items = parseContainerDirectory(
                        xpp,
                        "GContainer",
                        "GContainerItem"
                    )
                }
            } while (!Checks.isEndTag(
                    xpp,
                    "x:xmpmeta"
                )
            )
            return if (items.isEmpty()) {
                null
            } else {
                MotionPhotoInfo(
                    presentationTimestampUs,
                    items,
                    2.toByte()
                )
            }
        }

        /**
         * Reads items until the closing Directory tag. A single item missing Mime or Semantic
         * makes the whole result EMPTY. Length and Padding default to 0.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseContainerDirectory(
            parser: XmlPullParser,
            containerNamespacePrefix: String,
            itemNamespacePrefix: String
        ): ProductTypeHolder {
            val builder = ImmutableList.builder()
            val itemTagName = "$containerNamespacePrefix:Item"
            val directoryTagName = "$containerNamespacePrefix:Directory"
            do {
                parser.next()
                if (Checks.isStartTag(
                        parser,
                        itemTagName
                    )
                ) {
                    val mime = Checks.getAttribute(
                        parser,
                        "$itemNamespacePrefix:Mime"
                    )
                    val semantic = Checks.getAttribute(
                        parser,
                        "$itemNamespacePrefix:Semantic"
                    )
                    val length = Checks.getAttribute(
                        parser,
                        "$itemNamespacePrefix:Length"
                    )
                    val padding = Checks.getAttribute(
                        parser,
                        "$itemNamespacePrefix:Padding"
                    )
                    if (mime == null || semantic == null) {
                        return ProductTypeHolder.EMPTY
                    }
                    val lengthInt = length?.toLong() ?: 0L
                    val paddingInt = padding?.toLong() ?: 0L
                    builder.add(ContainerItem(mime, lengthInt, paddingInt))
                }
            } while (!Checks.isEndTag(
                    parser,
                    directoryTagName
                )
            )
            return builder.build()
        }

        /**
         * Only KeyedEntry items from mdtaMetadata are merged, and then each additional list. The
         * builder's metadata is set only when the result is non-empty, so an empty merge leaves
         * the earlier value in place.
         */
        @JvmStatic
        fun mergeFormatMetadata(
            trackType: Int,
            mdtaMetadata: MetadataList?,
            formatBuilder: FormatBuilder,
            existing: MetadataList?,
            vararg additional: MetadataList?
        ) {
            var merged: MetadataList = existing ?: MetadataList()
            if (mdtaMetadata != null) {
                val builder = ImmutableList.builder()
                for (entry in mdtaMetadata.entries) {
                    if (KeyedEntry::class.java.isAssignableFrom(entry.javaClass)) {
                        builder.add(KeyedEntry::class.java.cast(entry) as MetadataEntry)
                    }
                }
                val iterator = builder.build().listIterator(0)
                while (iterator.hasNext()) {
                    val keyed = iterator.next() as KeyedEntry
                    // The capture frame rate only applies to video tracks
                    if (keyed.key == "com.android.capture.fps" && trackType != 2) {
                        continue
                    }
                    merged = merged.withEntry(keyed)
                }
            }
            for (list in additional) {
                merged = merged.withAll(list)
            }
            if (merged.entries.size > 0) {
                formatBuilder.metadata = merged
            }
        }

        /**
         * Needs a no-argument constructor reachable by reflection. A missing class becomes
         * IllegalArgumentException. Reflection failures and a type that is not OkHttpGlideModule
         * become RuntimeException.
         */
        @JvmStatic
        fun instantiateGlideModule(className: String): OkHttpGlideModule {
            val clazz: Class<*>
            try {
                clazz = Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val instance: Any
            try {
                instance = clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwInstantiationFailure(clazz, e)
            } catch (e: IllegalAccessException) {
                throwInstantiationFailure(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwInstantiationFailure(clazz, e)
            } catch (e: InvocationTargetException) {
                throwInstantiationFailure(clazz, e)
            }
            if (instance !is OkHttpGlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $instance")
            }
            return instance
        }

        @JvmStatic
        fun throwInstantiationFailure(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
        }

        /**
         * Unwraps WrappedDescriptor layers until a ContextDescriptor is found. Any other
         * descriptor gives null.
         */
        @JvmStatic
        fun findKClass(descriptor: DescriptorNode): KClass<*>? {
            if (descriptor is ContextDescriptor) {
                return descriptor.kClass
            }
            if (descriptor is WrappedDescriptor) {
                return findKClass(descriptor.original)
            }
            return null
        }

        /**
         * From API 30 the current window bounds are used. Older releases return the full real
         * display size at origin 0,0, which can be larger than the app window.
         */
        @JvmStatic
        fun getWindowBounds(context: Context): Rect {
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
         * True if either axis resolves on its own. An axis resolves when it is FIXED or
         * WRAP_CONTENT, or MATCH_PARENT under a parent that is not WRAP_CONTENT on that axis.
         */
        @JvmStatic
        fun hasResolvedDimension(
            parentHorizontal: SizeBehavior,
            parentVertical: SizeBehavior,
            horizontal: SizeBehavior,
            vertical: SizeBehavior
        ): Boolean {
            val matchParent = SizeBehavior.MATCH_PARENT
            val wrapContent = SizeBehavior.WRAP_CONTENT
            val fixed = SizeBehavior.FIXED
            return (horizontal == fixed || horizontal == wrapContent || (horizontal == matchParent && parentHorizontal != wrapContent))
                    || (vertical == fixed || vertical == wrapContent || (vertical == matchParent && parentVertical != wrapContent))
        }

        /**
         * Math.getExponent returns 1024 only for NaN and infinities, so zero and subnormals pass.
         */
        @JvmStatic
        fun isFiniteValue(d: Double): Boolean {
            return Math.getExponent(d) <= 1023
        }

        // Returns the mantissa bits, with the implicit leading bit for normal values
        @JvmStatic
        fun getSignificand(d: Double): Long {
            ArgumentChecks.check(isFiniteValue(d), "not a normal value")
            val exponent = Math.getExponent(d)
            val bits = java.lang.Double.doubleToRawLongBits(d) and 0xfffffffffffffL
            if (exponent == -1023) {
                return bits shl 1
            }
            return bits or 0x10000000000000L
        }

        /**
         * Starts from the JsonFormat.DEFAULT settings and module, then applies builderAction.
         * Failures.fail and the DispatchHelper calls report invalid settings, and null is returned
         * only if those calls return.
         */
        @JvmStatic
        fun buildJson(builderAction: (JsonSettingsBuilder) -> Unit): ConfiguredJson? {
            val defaults = JsonFormat.DEFAULT
            val builder = JsonSettingsBuilder()
            val settings = defaults.settings
            builder.ignoreUnknownKeys = settings.ignoreUnknownKeys
            builder.encodeDefaults = settings.encodeDefaults
            builder.prettyPrint = settings.prettyPrint
            val indent = settings.prettyPrintIndent
            builder.prettyPrintIndent = indent
            builder.coerceInputValues = settings.coerceInputValues
            builder.isLenient = settings.isLenient
            builder.discriminatorMode = settings.discriminatorMode
            builder.allowSpecialFloats = settings.allowSpecialFloats
            builder.serializersModule = defaults.module
            builder.allowTrailingComma = settings.allowTrailingComma
            builderAction.invoke(builder)
            val prettyPrint = builder.prettyPrint
            var checkDiscriminator = false
            if (!prettyPrint) {
                if (indent != "    ") {
                    Failures.fail("Indent should not be specified when default printing mode is used")
                    return null
                }
            } else if (indent != "    ") {
                for (index in 0 until indent.length) {
                    val charAt = indent[index]
                    if (charAt != ' ' && charAt != '\t' && charAt != '\r' && charAt != '\n') {
                        Failures.failWithMessage(
                            "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had "
                                    + indent
                        )
                        return null
                    }
                }
            }
            val discriminatorMode = builder.discriminatorMode
            val configured = JsonSettings(
                builder.encodeDefaults,
                builder.prettyPrint,
                builder.ignoreUnknownKeys,
                builder.prettyPrintIndent,
                builder.coerceInputValues,
                builder.isLenient,
                builder.allowSpecialFloats,
                discriminatorMode,
                builder.allowTrailingComma
            )
            val module = builder.serializersModule
            val json = ConfiguredJson(configured, module)
            // With a non-empty module, polymorphic subclasses must have a concrete kind. When a
            // class discriminator is in use, list, map, primitive and object kinds are rejected as
            // well.
            if (module != EmptyModuleHolder.INSTANCE) {
                if (discriminatorMode != DiscriminatorMode.NONE) {
                    checkDiscriminator = true
                }
                val contextual = (module.contextualSerializers as Map<*, *>).entries.iterator()
                if (contextual.hasNext()) {
                    val entry = contextual.next()
                    if (entry.value == null) {
                        DispatchHelper.throwNoWhenBranch()
                        return null
                    }
                    DispatchHelper.throwNotImplemented()
                    return null
                }
                for ((_, subclasses) in module.polymorphicSerializers as Map<*, *>) {
                    for ((subclassKey, serializerValue) in subclasses as Map<*, *>) {
                        val subclass = subclassKey as KClass<*>
                        val serializer = serializerValue as DescribedSerializer
                        val kind = serializer.descriptor.kind
                        if (kind !is PolymorphicKindBase && kind != SpecialKinds.CONTEXTUAL) {
                            if (!checkDiscriminator || kind != StructureKinds.LIST && kind != StructureKinds.MAP
                                && kind !is PrimitiveKindBase && kind !is ObjectKindBase
                            ) {
                                continue
                            }
                            DispatchHelper.throwSerializerError(
                                subclass.simpleName, " of kind ", kind,
                                " cannot be serialized polymorphically with class discriminator.", "Serializer for "
                            )
                            return null
                        }
                        DispatchHelper.throwSerializerError(
                            subclass.simpleName,
                            " can't be registered as a subclass for polymorphic serialization because its kind ", kind,
                            " is not concrete. To work with multiple hierarchies, register it as a base class.",
                            "Serializer for "
                        )
                        return null
                    }
                }
                for ((_, provider) in module.defaultSerializerProviders as Map<*, *>) {
                    provider as Function1<*, *>
                }
                for ((_, provider) in module.defaultDeserializerProviders as Map<*, *>) {
                    provider as Function1<*, *>
                }
            }
            return json
        }

        /**
         * Places numVertices points on a circle of the given radius around the origin at angles
         * 2π·k/numVertices, starting at angle 0. With 4 vertices that is 0, π/2, π and 3π/2. Each
         * x is stored at an even index with its y right after.
         */
        @JvmStatic
        fun createPolygon(numVertices: Int, radius: Float, rounding: CornerStyle, perVertexRounding: List<*>?): RoundedShape? {
            val vertices = FloatArray(numVertices * 2)
            var index = 0
            for (vertex in 0 until numVertices) {
                val point = PointMath.plus(
                    Geometry.radialToCartesian(radius, Geometry.FLOAT_PI / numVertices * 2.0f * vertex),
                    Points.pack(0.0f, 0.0f)
                )
                val next = index + 1
                vertices[index] = PointMath.getX(point)
                index += 2
                vertices[next] = PointMath.getY(point)
            }
            return createRoundedPolygon(vertices, rounding, perVertexRounding, 0.0f, 0.0f)
        }

        /**
         * Preconditions: at least 6 floats (3 vertices), an even count, and perVertexRounding
         * either null or holding one entry per vertex. A missing per-vertex entry falls back to
         * rounding. Float.MIN_VALUE for either centre coordinate asks for a centre computed from
         * the vertices.
         */
        @JvmStatic
        fun createRoundedPolygon(
            vertices: FloatArray,
            rounding: CornerStyle,
            perVertexRounding: List<*>?,
            centerX: Float,
            centerY: Float
        ): RoundedShape? {
            val one: Float = 1.0f
            if (vertices.size >= 6) {
                if (vertices.size % 2 != 1) {
                    if (perVertexRounding != null && perVertexRounding.size * 2 != vertices.size) {
                        Failures.fail("perVertexRounding list should be either null or the same size as the number of vertices (vertices.size / 2)")
                        return null
                    }
                    val cornerCurves = ArrayList<List<*>>()
                    val count = vertices.size / 2
                    val corners = ArrayList<RoundedCorner>()
                    for (i in 0 until count) {
                        val vertexRounding = (perVertexRounding?.get(i) as CornerStyle?) ?: rounding
                        // Neighbours wrap around, so vertex 0's previous corner is the last
                        // vertex.
                        val prevIndex = (i + count - 1) % count * 2
                        val nextIndex = (i + 1) % count * 2
                        val previous = Points.pack(vertices[prevIndex], vertices[prevIndex + 1])
                        val currentIndex = i * 2
                        val current = Points.pack(vertices[currentIndex], vertices[currentIndex + 1])
                        val next = Points.pack(vertices[nextIndex], vertices[nextIndex + 1])
                        corners.add(RoundedCorner(previous, current, next, vertexRounding))
                    }
                    // For each side, how much of the expected cuts fits on its length
                    val cutRatios = ArrayList<Pair<Float, Float>>(count)
                    for (i in 0 until count) {
                        val nextCorner = (i + 1) % count
                        val roundCuts = corners[i].expectedRoundCut + corners[nextCorner].expectedRoundCut
                        val fullCuts = corners[nextCorner].expectedCut() + corners[i].expectedCut()
                        val startIndex = i * 2
                        val startX = vertices[startIndex]
                        val startY = vertices[startIndex + 1]
                        val endIndex = nextCorner * 2
                        val endX = vertices[endIndex]
                        val endY = vertices[endIndex + 1]
                        val dx = startX - endX
                        val dy = startY - endY
                        val sideLength = Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
                        // If the two round cuts exceed the side, the round part is scaled down and
                        // smoothing is dropped. With side 3 and round cuts 4 that gives (0.75, 0).
                        // If only the full cuts exceed it, rounding is kept and smoothing gets the
                        // remaining share. With side 10, round 4 and full 16 that gives (1,
                        // (10-4)/(16-4) = 0.5).
                        cutRatios.add(
                            if (roundCuts > sideLength) Pair(sideLength / roundCuts, 0.0f)
                            else if (fullCuts > sideLength) Pair(one, (sideLength - roundCuts) / (fullCuts - roundCuts))
                            else Pair(one, one)
                        )
                    }
                    for (i in 0 until count) {
                        val allowedCuts = FloatList(2)
                        for (side in 0 until 2) {
                            // Side 0 is the side entering this corner (from i-1) and side 1 is the
                            // side leaving it.
                            val pair = cutRatios[(i + count - 1 + side) % count]
                            val roundRatio = pair.component1()
                            val smoothRatio = pair.component2()
                            val roundPart = corners[i].expectedRoundCut * roundRatio
                            allowedCuts.add((corners[i].expectedCut() - corners[i].expectedRoundCut) * smoothRatio + roundPart)
                        }
                        val corner = corners[i]
                        val cut0 = allowedCuts.get(0)
                        val cut1 = allowedCuts.get(1)
                        val toNext = corner.toNextDirection
                        val toPrev = corner.toPrevDirection
                        val radius = corner.radius
                        val point = corner.cornerPoint
                        val minCut = Math.min(cut0, cut1)
                        val expectedRoundCut = corner.expectedRoundCut
                        val curves: List<*>
                        // Below 0.0001 the corner is drawn sharp, as a single zero-length cubic at
                        // the vertex.
                        if (!(expectedRoundCut < 0.0001f) && !(minCut < 0.0001f) && !(radius < 0.0001f)) {
                            val allowedCut = Math.min(minCut, expectedRoundCut)
                            val smoothing0 = corner.smoothingFor(cut0)
                            val smoothing1 = corner.smoothingFor(cut1)
                            val actualRadius = radius * allowedCut / expectedRoundCut
                            val centerDistance = Math.sqrt((allowedCut * allowedCut + actualRadius * actualRadius).toDouble()).toFloat()
                            corner.center = PointMath.plus(
                                point,
                                PointMath.times(PointMath.normalize(PointMath.div(PointMath.plus(toPrev, toNext), 2.0f)), centerDistance)
                            )
                            val prevCutPoint = PointMath.plus(point, PointMath.times(toPrev, allowedCut))
                            val nextCutPoint = PointMath.plus(point, PointMath.times(toNext, allowedCut))
                            val flanking0 = RoundedCorner.computeFlankingCurve(
                                allowedCut, smoothing0, corner.cornerPoint, corner.previousPoint,
                                prevCutPoint, nextCutPoint, corner.center, actualRadius
                            )
                            val flanking1Forward = RoundedCorner.computeFlankingCurve(
                                allowedCut, smoothing1, corner.cornerPoint, corner.nextPoint,
                                nextCutPoint, prevCutPoint, corner.center, actualRadius
                            )
                            val forwardPoints = flanking1Forward.points
                            // Reverse the second flanking curve so it runs away from the arc
                            val flanking1 = AnimationUtils2.cubic(
                                flanking1Forward.endX(), flanking1Forward.endY(), forwardPoints[4], forwardPoints[5],
                                forwardPoints[2], forwardPoints[3], forwardPoints[0], forwardPoints[1]
                            )
                            val arcCenterX = PointMath.getX(corner.center)
                            val arcCenterY = PointMath.getY(corner.center)
                            val arcStartX = flanking0.endX()
                            val arcStartY = flanking0.endY()
                            val endPoints = flanking1.points
                            val arcEndX = endPoints[0]
                            val arcEndY = endPoints[1]
                            val startDx = arcStartX - arcCenterX
                            val startDy = arcStartY - arcCenterY
                            val startDirection = Geometry.direction(startDx, startDy)
                            val endDx = arcEndX - arcCenterX
                            val endDy = arcEndY - arcCenterY
                            val endDirection = Geometry.direction(endDx, endDy)
                            val startNormal = Points.pack(-PointMath.getY(startDirection), PointMath.getX(startDirection))
                            val endNormal = Points.pack(-PointMath.getY(endDirection), PointMath.getX(endDirection))
                            val normalX = PointMath.getX(startNormal) * endDx
                            val clockwise = PointMath.getY(startNormal) * endDy + normalX >= 0.0f
                            val cosine = PointMath.dot(startDirection, endDirection)
                            val arc: CubicCurve
                            // A nearly straight arc (cos > 0.999) becomes a straight cubic with
                            // control points at thirds. This avoids dividing by 1 - cos near zero.
                            if (cosine > 0.999f) {
                                arc = AnimationUtils2.cubic(
                                    arcStartX, arcStartY,
                                    Geometry.interpolate(arcStartX, arcEndX, 0.33333334f), Geometry.interpolate(arcStartY, arcEndY, 0.33333334f),
                                    Geometry.interpolate(arcStartX, arcEndX, 0.6666667f), Geometry.interpolate(arcStartY, arcEndY, 0.6666667f),
                                    arcEndX, arcEndY
                                )
                            } else {
                                // The handle is 4/3·r·tan(θ/4), the usual cubic arc approximation.
                                // For a quarter circle that is about 0.552·r. Its sign follows the
                                // arc direction.
                                val scaledRadius = Math.sqrt((startDy * startDy + startDx * startDx).toDouble()).toFloat() * 4.0f / 3.0f
                                val oneMinusCos = 1.0f - cosine
                                val handle = (Math.sqrt((2.0f * oneMinusCos).toDouble()).toFloat()
                                        - Math.sqrt((1.0f - cosine * cosine).toDouble()).toFloat()) * scaledRadius / oneMinusCos *
                                        (if (clockwise) 1.0f else -1.0f)
                                arc = AnimationUtils2.cubic(
                                    arcStartX, arcStartY,
                                    PointMath.getX(startNormal) * handle + arcStartX, PointMath.getY(startNormal) * handle + arcStartY,
                                    arcEndX - PointMath.getX(endNormal) * handle, arcEndY - PointMath.getY(endNormal) * handle,
                                    arcEndX, arcEndY
                                )
                            }
                            curves = listOf(flanking0, arc, flanking1)
                        } else {
                            corner.center = point
                            val startX = PointMath.getX(point)
                            val startY = PointMath.getY(point)
                            val endX = PointMath.getX(point)
                            val endY = PointMath.getY(point)
                            curves = listOf(
                                AnimationUtils2.cubic(
                                    startX, startY,
                                    Geometry.interpolate(startX, endX, 0.33333334f), Geometry.interpolate(startY, endY, 0.33333334f),
                                    Geometry.interpolate(startX, endX, 0.6666667f), Geometry.interpolate(startY, endY, 0.6666667f),
                                    endX, endY
                                )
                            )
                        }
                        cornerCurves.add(curves)
                    }
                    // Features alternate, corner then the edge to the next corner, starting at
                    // vertex 0.
                    val features = ArrayList<Any>()
                    for (i in 0 until count) {
                        val prevIndex = (i + count - 1) % count
                        val nextIndex = (i + 1) % count
                        val currentOffset = i * 2
                        val current = Points.pack(vertices[currentOffset], vertices[currentOffset + 1])
                        val prevOffset = prevIndex * 2
                        val previous = Points.pack(vertices[prevOffset], vertices[prevOffset + 1])
                        val nextOffset = nextIndex * 2
                        val next = Points.pack(vertices[nextOffset], vertices[nextOffset + 1])
                        val incoming = PointMath.minus(current, previous)
                        val outgoing = PointMath.minus(next, current)
                        val incomingX = PointMath.getX(incoming)
                        val cross = PointMath.getY(outgoing) * incomingX
                        val incomingY = PointMath.getY(incoming)
                        // A positive z of the incoming × outgoing cross product marks the corner
                        // as convex.
                        val convex = cross - PointMath.getX(outgoing) * incomingY > 0.0f
                        val curves = cornerCurves[i]
                        val center = corners[i].center
                        features.add(CornerFeature(curves, current, center, convex))
                        val edgeStartX = (cornerCurves[i].last() as CubicCurve).endX()
                        val edgeStartY = (cornerCurves[i].last() as CubicCurve).endY()
                        val edgeEndX = (cornerCurves[nextIndex].first() as CubicCurve).points[0]
                        val edgeEndY = (cornerCurves[nextIndex].first() as CubicCurve).points[1]
                        val edge = listOf(
                            AnimationUtils2.cubic(
                                edgeStartX, edgeStartY,
                                Geometry.interpolate(edgeStartX, edgeEndX, 0.33333334f), Geometry.interpolate(edgeStartY, edgeEndY, 0.33333334f),
                                Geometry.interpolate(edgeStartX, edgeEndX, 0.6666667f), Geometry.interpolate(edgeStartY, edgeEndY, 0.6666667f),
                                edgeEndX, edgeEndY
                            )
                        )
                        features.add(EdgeFeature(edge))
                    }
                    val center: Long
                    if (centerX == Float.MIN_VALUE || centerY == Float.MIN_VALUE) {
                        var sumY = 0.0f
                        var sumX = 0.0f
                        var i = 0
                        while (i < vertices.size) {
                            val yIndex = i + 1
                            sumX += vertices[i]
                            i += 2
                            sumY += vertices[yIndex]
                        }
                        center = Points.pack(sumX / vertices.size / 2.0f, sumY / vertices.size / 2.0f)
                    } else {
                        center = Points.pack(centerX, centerY)
                    }
                    // The centre packs X into the high 32 bits and Y into the low 32 bits.
                    val resultCenterX = java.lang.Float.intBitsToFloat((center shr 32).toInt())
                    val resultCenterY = java.lang.Float.intBitsToFloat((center and 0xffffffffL).toInt())
                    return RoundedShape(features, resultCenterX, resultCenterY)
                }
                Failures.fail("The vertices array should have even size")
                return null
            }
            Failures.fail("Polygons must have at least 3 vertices")
            return null
        }

        /**
         * orientation 0 is horizontal and 1 is vertical. When the widget already belongs to a
         * different listed group, the passed group is moved into that one and removed from groups.
         * A widget already in the group stops the recursion, which ends cycles between anchors.
         */
        @JvmStatic
        fun findWidgetGroup(widget: LayoutWidget, orientation: Int, groups: ArrayList<WidgetGroup>, group: WidgetGroup?): WidgetGroup? {
            var current = group
            val groupId: Int
            if (orientation == 0) {
                groupId = widget.horizontalGroup
            } else {
                groupId = widget.verticalGroup
            }
            if (groupId != -1 && (current == null || groupId != current.id)) {
                for (i in 0 until groups.size) {
                    val candidate = groups[i]
                    if (candidate.id == groupId) {
                        if (current != null) {
                            current.moveTo(orientation, candidate)
                            groups.remove(current)
                        }
                        current = candidate
                        break
                    }
                }
            } else if (groupId != -1) {
                return current
            }
            if (current == null) {
                // A helper without a group joins the first group found among its children for this
                // orientation.
                if (widget is HelperWidget) {
                    var childGroupId = -1
                    for (i in 0 until widget.widgetCount) {
                        val child = widget.widgets[i]
                        if (orientation == 0 && child.horizontalGroup != -1) {
                            childGroupId = child.horizontalGroup
                            break
                        }
                        if (orientation == 1 && child.verticalGroup != -1) {
                            childGroupId = child.verticalGroup
                            break
                        }
                    }
                    if (childGroupId != -1) {
                        for (i in 0 until groups.size) {
                            val candidate = groups[i]
                            if (candidate.id == childGroupId) {
                                current = candidate
                                break
                            }
                        }
                    }
                }
                if (current == null) {
                    current = WidgetGroup()
                    current.members = ArrayList()
                    current.measureResult = null
                    current.relatedGroupId = -1
                    // Ids come from the shared WidgetGroup.nextId counter, so each new group gets
                    // a new id.
                    current.id = WidgetGroup.nextId++
                    current.orientation = orientation
                }
                groups.add(current)
            }
            val members = current.members
            if (members.contains(widget)) {
                return current
            }
            members.add(widget)
            // Guidelines also pull in dependents on their own axis, which is the opposite of
            // guideOrientation.
            if (widget is GuidelineWidget) {
                widget.anchor.findDependents(if (widget.guideOrientation == 0) 1 else 0, current, groups)
            }
            val id = current.id
            if (orientation == 0) {
                widget.horizontalGroup = id
                widget.leftAnchor.findDependents(orientation, current, groups)
                widget.rightAnchor.findDependents(orientation, current, groups)
            } else {
                widget.verticalGroup = id
                widget.topAnchor.findDependents(orientation, current, groups)
                widget.baselineAnchor.findDependents(orientation, current, groups)
                widget.bottomAnchor.findDependents(orientation, current, groups)
            }
            widget.centerAnchor.findDependents(orientation, current, groups)
            return current
        }

        /**
         * Synchronized, so concurrent first calls share one lazily created single-thread executor.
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

        // Returns a scale factor depending on how much of the maximum heap is still free
        @JvmStatic
        fun getMemoryScale(reduced: Boolean): Float {
            val maxMemory = Runtime.getRuntime().maxMemory()
            val used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
            val freePercent: Int
            if (maxMemory == 0L) {
                freePercent = -1
            } else {
                freePercent = 100 - (used * 100.0f / maxMemory).toInt()
            }
            if (freePercent >= 0) {
                if (freePercent < 30) {
                    if (reduced) {
                        return 0.1f
                    }
                    return 2.0f
                }
                if (freePercent < 60) {
                    if (reduced) {
                        return 0.5f
                    }
                    return 1.5f
                }
            }
            return 1.0f
        }

        /**
         * Returns the frame size in bytes, or -1 for indexes out of range. frameSizeIndex/2 must
         * stay below 19, the length of both tables. At 44100 Hz an odd index adds one 16-bit word:
         * index 1 gives (69+1)·2 = 140. Otherwise the bitrate is multiplied by 6 at 32000 Hz and
         * by 4 at 48000 Hz, so index 0 at 48000 gives 32·4 = 128.
         */
        @JvmStatic
        fun getSyncframeSize(sampleRateIndex: Int, frameSizeIndex: Int): Int {
            val half = frameSizeIndex / 2
            if (sampleRateIndex >= 0 && sampleRateIndex < 3 && frameSizeIndex >= 0 && half < 19) {
                val sampleRate = sampleRates[sampleRateIndex]
                if (sampleRate == 44100) {
                    val size = syncframeSizes44k[half]
                    return (frameSizeIndex % 2 + size) * 2
                }
                val bitrate = bitrates[half]
                if (sampleRate == 32000) {
                    return bitrate * 6
                }
                return bitrate * 4
            }
            return -1
        }

        /**
         * The listener runs on executor when listenableFuture completes. The cancellation
         * listener, holding the source future, is added only when propagateCancellation is set.
         */
        @JvmStatic
        fun addFutureCallback(
            propagateCancellation: Boolean,
            listenableFuture: ListenableFuture<*>,
            completer: Completer,
            executor: ThreadPolicyExecutor
        ) {
            val callback: MultiRoleWrapper = MultiRoleWrapper(4.toByte(), completer)
            listenableFuture.addListener(
                FutureListener(
                    listenableFuture,
                    callback,
                    0.toByte()
                ), executor
            )
            if (propagateCancellation) {
                completer.addCancellationListener(TaskDispatcher(21.toByte(), listenableFuture), ThreadPolicyExecutor.getDefault())
            }
        }

        /**
         * An already-done future is returned as is. Otherwise the returned delegate follows the
         * source, but cancelling it does not reach the source because propagation is off. A
         * failure while registering fails the delegate instead of throwing.
         */
        @JvmStatic
        fun nonCancellationPropagating(future: ListenableFuture<*>): ListenableFuture<*> {
            if (future.isDone()) {
                return future
            }
            val completer = Completer()
            completer.resolver = PendingSignal()
            val delegate = DeferredResult(completer)
            completer.future = delegate
            completer.tag = StringUtils2::class.java
            try {
                MetadataHelper.addFutureCallback(
                    false,
                    future,
                    completer, ThreadPolicyExecutor.getDefault()
                )
                completer.tag = "nonCancellationPropagating[$future]"
            } catch (e: Exception) {
                delegate.setException(e)
            }
            return delegate
        }

        /**
         * The result is registered as a listener on future and runs on executor when future
         * completes.
         */
        @JvmStatic
        fun chainFuture(future: ListenableFuture<*>, mapper: FutureMapper, executor: Executor): ChainedFuture {
            val result = ChainedFuture(mapper, future)
            future.addListener(result, executor)
            return result
        }
    }
}
