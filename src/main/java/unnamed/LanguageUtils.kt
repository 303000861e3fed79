/*
 * Holds the app's language state and a set of static helpers in the companion of an abstract
 * class. The current language is an index into languageCodes. getLanguageIndex resolves it lazily
 * from a stored preference and the device locale, and getLanguageCode, getLanguageTag,
 * getLanguagePair and the JSON readers then read it; the readers take a plain string in Japanese
 * and an array entry otherwise. loadLanguageFromConfig switches the index for a while and saves
 * the previous code in pendingLanguage, which applyPendingLanguage restores, so those two are
 * called in that order. The rest are version-dependent permission, receiver and process-name
 * wrappers, argument checks, device-model checks, and geometry and camera helpers.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.os.Build
import android.os.Handler
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.common.util.concurrent.ListenableFuture

import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import views.ValidationToggleClickListener

/**
 * Subclasses supply the abstract evaluation members below. getValue is the only member with a
 * body, and it returns 0.0 for every input unless a subclass overrides it.
 */
abstract class LanguageUtils {
    abstract fun getSecondDerivative(d: Double, dArr: DoubleArray?)

    abstract fun getPosition(d: Double, dArr: DoubleArray?)

    abstract fun getVelocity(d: Double, fArr: FloatArray?)
    abstract fun getTimePoints(): DoubleArray?
    abstract fun getRect(): Rect?
    abstract fun getValueAt(d: Double): Double

    open fun getValue(d: Double): Double {
        return 0.0
    }

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Cache for getProcessNameCompat. A null or empty value makes the next call look the name
         * up again.
         */
        @JvmField var processName: String? = null
        @JvmField val placeholderLock = SuppressingRunner()

        @JvmField val helpUrls = arrayOf(
            "https://ticket.example/help/en/help.html",
            "https://ticket.example/help/ja/help.html",
            "https://ticket.example/help/ko/help.html",
            "https://ticket.example/help/zh-cn/help.html",
            "https://ticket.example/help/zh-tw/help.html",
            "https://ticket.example/help/en/help.html",
            "https://ticket.example/help/en/help.html",
            "https://ticket.example/help/en/help.html",
            "https://ticket.example/help/en/help.html",
            "https://ticket.example/help/en/help.html",
            "https://ticket.example/help/en/help.html",
            "https://ticket.example/help/en/help.html",
            "https://ticket.example/help/en/help.html")
        /**
         * Thirteen suffixes in the same order as languageCodes. Japanese, at index 1, has the
         * empty suffix, so its names carry no suffix.
         */
        @JvmField val langSuffixes = arrayOf(
            "_eng", "", "_kor", "_chns", "_chnt", "_tha", "_vnm",
            "_idn", "_deu", "_esp", "_fra", "_por", "_rus")
        /**
         * Same order as langSuffixes and upper case, except that the two Chinese entries keep a
         * lowercase s and t.
         */
        @JvmField val langSuffixesUpper = arrayOf(
            "_ENG", "", "_KOR", "_CHNs", "_CHNt", "_THA", "_VNM",
            "_IDN", "_DEU", "_ESP", "_FRA", "_POR", "_RUS")
        /**
         * -1 means not yet resolved, and getLanguageIndex fills it in on first use.
         * setLanguageFromCode always leaves it between 0 and 12, so later calls skip the lookup.
         */
        @JvmField var languageIndex = -1
        /**
         * Code saved by loadLanguageFromConfig for applyPendingLanguage to restore. Empty means
         * there is nothing to restore.
         */
        @JvmField var pendingLanguage = ""
        /**
         * Thirteen codes, and every loop over them stops at 13. The entry "99" marks traditional
         * Chinese: getSupportedLanguage returns it for a zh-TW, zh-HK or zh-MO locale, and
         * getLanguageTag maps it to zh-tw.
         */
        @JvmField val languageCodes = arrayOf(
            "en", "ja", "ko", "zh", "99", "th", "vi", "id", "de", "es", "fr", "pt", "ru")
        /**
         * Volatile, so a handler written on one thread is seen by reads on other threads.
         */
        @Volatile @JvmField var mainHandler: Handler? = null
        /**
         * Framework attribute ids in a fixed order, so a position in the array names one
         * attribute. The arrays below follow the same pattern.
         */
        @JvmField val interpolatorAttrs = intArrayOf(
            android.R.attr.interpolator, android.R.attr.duration,
            android.R.attr.startDelay, android.R.attr.matchOrder)
        @JvmField val resizeClipAttrs = intArrayOf(android.R.attr.resizeClip)
        @JvmField val transitionVisibilityAttrs = intArrayOf(android.R.attr.transitionVisibilityMode)
        @JvmField val fadingModeAttrs = intArrayOf(android.R.attr.fadingMode)
        @JvmField val reparentAttrs = intArrayOf(
            android.R.attr.reparent, android.R.attr.reparentWithOverlay)
        @JvmField val slideEdgeAttrs = intArrayOf(android.R.attr.slideEdge)
        @JvmField val transitionOrderingAttrs = intArrayOf(android.R.attr.transitionOrdering)
        @JvmField val angleAttrs = intArrayOf(
            android.R.attr.minimumHorizontalAngle,
            android.R.attr.minimumVerticalAngle,
            android.R.attr.maximumAngle)
        @JvmField val patternPathDataAttrs = intArrayOf(android.R.attr.patternPathData)

        /**
         * Finds a view by id among the children of the root (not the root itself), as the view
         * bindings look their views up.
         */
        @JvmStatic
        fun findChildViewById(id: Int, rootView: View?): View? = ValidationToggleClickListener.findChildViewById(id, rootView)

        @JvmStatic
        fun getSupportedLanguage(): String {
            // Uses the device locale, not the app's chosen language.
            var currentLanguage = Locale.getDefault().language
            // Traditional Chinese regions replace "zh" with "99", so they never match simplified
            // Chinese.
            if (isTraditionalChinese()) {
                currentLanguage = "99"
            }
            var index = 0
            while (index < 13) {
                if (currentLanguage == languageCodes[index]) {
                    return currentLanguage
                }
                index++
            }
            // Any unlisted language falls back to "en". For example, pt-BR gives "pt", zh-HK gives
            // "99" and nl gives "en".
            return languageCodes[0]
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getDialogTextSize(activity: FragmentActivity): Float {
            // Width in pixels of the current window on API 30 and up, or of the default display on
            // older releases.
            var screenWidth =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowMetrics = activity.windowManager.getCurrentWindowMetrics()
                    windowMetrics.bounds.width()
                } else {
                    val display = activity.windowManager.defaultDisplay
                    val size = Point()
                    display.getSize(size)
                    size.x
                }
            val fontSize = AppSettings.getFontSize()
            // Screens 720 px wide or narrower take one point off the size. For example, font
            // setting 4 on a 720 px screen gives 17 - 1 = 16.
            val isSmallScreen = if (screenWidth <= 720) 1f else 0f
            // Settings 0, 1, 3 and 4 have their own sizes, and any other value, including 2, gets
            // 12.
            return when (fontSize) {
                0 -> 10f
                1 -> 11f
                3 -> 13f
                4 -> 17f
                else -> 12f
            } - isSmallScreen
        }

        @JvmStatic
        fun formatTitle(str: String): String {
            // Follows the system locale when that option is on, otherwise the app's own language.
            var lang = if (StorageUtil.isFollowSystemLanguage()) Locale.getDefault().language else getLanguageCode()
            if (lang == "en" && !TextUtils.isEmpty(str)) {
                // English titles get "R-" and each part capitalised: the first letter is kept and
                // the rest lowercased. For example, "ABC(DEF" becomes "R-Abc(Def" and "AB-CD"
                // becomes "R-Ab-Cd". Only the first two parts of a split are used, so "AB-CD-EF"
                // gives "R-Ab-Cd".
                return if (str.contains("(")) {
                    val segments = str.split("\\(".toRegex())
                    "R-" + segments[0].substring(0, 1) + segments[0].substring(1).lowercase(Locale.getDefault()) + "(" + segments[1].substring(0,1) + segments[1].substring(1).lowercase(Locale.getDefault())
                } else if (str.contains("-")) {
                    val segments = str.split("-".toRegex())
                    "R-" + segments[0].substring(0, 1) + segments[0].substring(1).lowercase(Locale.getDefault()) + "-" + segments[1].substring(0, 1) + segments[1].substring(1).lowercase(Locale.getDefault())
                } else {
                    "R-" + str.substring(0, 1) + str.substring(1).lowercase(Locale.getDefault())
                }
            } else {
                // Every other language keeps the text as it is and joins "R-" to it through
                // ListUtils.concat. Empty input gives "" in every language.
                return if (!TextUtils.isEmpty(str)) {
                    ListUtils.concat("R-", str)
                } else {
                    ""
                }
            }
        }

        @JvmStatic
        fun getLanguagePair(): String {
            // Reading the index may trigger the lazy resolution in getLanguageIndex.
            val langIndex = getLanguageIndex()
            // Index 1 is "ja", which stands alone. Any other language is paired with Japanese, so
            // index 2 gives "ko,ja".
            return if (langIndex == 1) {
                languageCodes[langIndex]
            } else {
                languageCodes[langIndex] + "," + languageCodes[1]
            }
        }

        @JvmStatic
        fun isBluDevice(): Boolean {
            // True only when the manufacturer or brand contains "Blu" (case-sensitive) and the
            // model string is found inside "studio x10". The three device checks below follow the
            // same pattern.
            return if (!(Build.MANUFACTURER.contains("Blu") || Build.BRAND.contains("Blu"))) {
                false
            } else {
                "studio x10".contains(Build.MODEL)
            }
        }

        @JvmStatic
        fun isItelDevice(): Boolean {
            return if (!(Build.MANUFACTURER.contains("Itel") || Build.BRAND.contains("Itel"))) {
                false
            } else {
                "itel w6004".contains(Build.MODEL)
            }
        }

        /**
         * The start screen's tabs are left out on the device models listed in isBluDevice,
         * isItelDevice, isPositivoDevice and isVivoDevice (nothing else reads those checks).
         */
        @JvmStatic
        fun isTabSupported(): Boolean {
            return !(isBluDevice() || isItelDevice() || isPositivoDevice() || isVivoDevice())
        }

        @JvmStatic
        fun isJapanese(): Boolean {
            // With follow-system on, this reads the device language, so the app's stored choice is
            // ignored.
            return (if (StorageUtil.isFollowSystemLanguage()) Locale.getDefault().language else getLanguageCode()) == "ja"
        }

        /** Japanese is the app's default language. */
        @JvmStatic
        fun isDefaultLanguage(): Boolean {
            return isJapanese()
        }

        /** Any language other than Japanese. */
        @JvmStatic
        fun isForeignLanguage(): Boolean {
            return !isJapanese()
        }

        @JvmStatic
        fun isPositivoDevice(): Boolean {
            return if (!(Build.MANUFACTURER.contains("Positivo") || Build.BRAND.contains("Positivo"))) {
                false
            } else {
                "twist 2 pro".contains(Build.MODEL)
            }
        }

        @JvmStatic
        fun isTraditionalChinese(): Boolean {
            val lang = Locale.getDefault().language
            val country = Locale.getDefault().country
            return lang == "zh" && (country == "TW" || country == "HK" || country == "MO")
        }

        @JvmStatic
        fun isVivoDevice(): Boolean {
            return if (!(Build.MANUFACTURER.contains("Vivo") || Build.BRAND.contains("Vivo"))) {
                false
            } else {
                "vivo 1805".contains(Build.MODEL)
            }
        }

        @JvmStatic
        fun getProcessNameCompat(): String? {
            // The cached name is used first. Otherwise Application.getProcessName is tried, and
            // any Throwable from it, such as on releases that lack it, is swallowed.
            var processName: String? = null
            if (!TextUtils.isEmpty(this.processName)) {
                processName = this.processName
            } else {
                var currentName: String? = null
                try {
                    currentName = Application.getProcessName()
                } catch (e: Throwable) {
                }
                // The result is cached even when it is null, so an empty cache still leads to a
                // lookup next time.
                this.processName = currentName
                if (!TextUtils.isEmpty(currentName)) {
                    processName = this.processName
                } else {
                    // Fall back to the hidden ActivityThread API
                    var reflectedName: String? = null
                    try {
                        val method = Class.forName(
                            "android.app.ActivityThread", false, Application::class.java.classLoader
                        ).getDeclaredMethod("currentProcessName")
                        // The method is not public, so access has to be opened before it is
                        // invoked with a null receiver, as a static call.
                        method.isAccessible = true
                        val result = method.invoke(null)
                        // A non-string or null result leaves the name null, which is then cached
                        // and returned.
                        if (result is String) {
                            reflectedName = result
                        }
                    } catch (e: Throwable) {
                    }
                    this.processName = reflectedName
                    processName = this.processName
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                // A secondary process named like "app:remote" comes back as "app_remote". The
                // cached value keeps the colon.
                if (processName!!.contains(":")) {
                    val processNameSeparated = processName.replace(":", "_")
                    return processNameSeparated
                }
                return processName
            }
            return processName
        }

        @JvmStatic
        fun getFirstValidString(key: String, obj: JSONObject): String {
            var result = ""
            // Japanese data stores a plain string under the key. Other languages store an array,
            // and the first non-empty element is returned.
            if (isJapanese()) {
                return obj.optString(key)
            }
            val jsonArray = obj.optJSONArray(key)
            if (jsonArray != null) {
                var index = 0
                val length = jsonArray.length()
                while (index < length) {
                    val item = jsonArray.optString(index)
                    if (item.isNotEmpty()) {
                        return item
                    }
                    index++
                }
            }
            // A missing key, a non-array value, or an array with only empty entries gives "".
            return result
        }

        @JvmStatic
        fun getSecondStringAt(jsonArray: JSONArray, index: Int): String {
            var str = ""
            // In Japanese the array slot holds the string itself. Otherwise the slot holds a
            // nested array, and its element 1 is used only when that array has at least two
            // entries.
            if (isJapanese()) {
                str = jsonArray.optString(index)
            } else {
                val nestedJson = jsonArray.optJSONArray(index)
                if (nestedJson != null && nestedJson.length() > 1) {
                    str = nestedJson.optString(1)
                }
            }
            return str
        }

        @JvmStatic
        fun getFirstValidStringAt(jsonArray: JSONArray, index: Int): String {
            // Same rule as getFirstValidString, applied to a slot of an array instead of a key of
            // an object.
            var result = ""
            if (isJapanese()) {
                return jsonArray.optString(index)
            }
            val nestedArray = jsonArray.optJSONArray(index)
            if (nestedArray != null) {
                var i = 0
                val length = nestedArray.length()
                while (i < length) {
                    val nestedString = nestedArray.optString(i)
                    if (nestedString.isNotEmpty()) {
                        return nestedString
                    }
                    i++
                }
            }
            return result
        }

        @JvmStatic
        fun getSecondString(key: String, obj: JSONObject): String {
            var str = ""
            // Same two-form rule as getSecondStringAt: a plain string in Japanese, otherwise
            // element 1 of an array with two or more entries, and "" in every other case.
            if (isJapanese()) {
                str = obj.optString(key)
            } else {
                val jsonArray = obj.optJSONArray(key)
                if (jsonArray != null && jsonArray.length() > 1) {
                    str = jsonArray.optString(1)
                }
            }
            return str
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getRequiredFirstString(key: String, obj: JSONObject): String {
            // Unlike the opt variants, a missing key or wrong type throws JSONException here. So
            // does an array whose entries are all empty.
            if (isJapanese()) {
                return obj.getString(key)
            }
            val jsonArray = obj.getJSONArray(key)
            for (index in 0 until jsonArray.length()) {
                val validString = jsonArray.optString(index)
                if (validString.isNotEmpty()) {
                    return validString
                }
            }
            throw JSONException("no valid string")
        }

        @JvmStatic
        @SuppressLint("UnspecifiedRegisterReceiverFlag")
        fun registerReceiverCompat(
            context: Context,
            receiver: BroadcastReceiver?,
            filter: IntentFilter?
        ) {
            // From API 33 a receiver must declare its export flag, and 2 is RECEIVER_EXPORTED.
            // Older releases use the call without flags, which they all have.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(
                    receiver,
                    filter,
                    null,
                    null,
                    2
                )
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun requestPermissionsCompat(
            activity: Activity,
            permissions: Array<String>,
            requestCode: Int
        ) {
            // Collects the positions of POST_NOTIFICATIONS on releases below 33, where that
            // permission has to be left out of the request.
            var indices = HashSet<Int>()
            for (index in permissions.indices) {
                // Any null or empty entry is passed to MultiHandler.throwIllegalArgument and the
                // method returns without requesting anything.
                if (TextUtils.isEmpty(permissions[index])) {
                    val errorMessage =
                        "Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values"
                    MultiHandler.throwIllegalArgument(errorMessage)
                    return
                }
                if (Build.VERSION.SDK_INT < 33) {
                    if (TextUtils.equals(
                            permissions[index],
                            "android.permission.POST_NOTIFICATIONS"
                        )
                    ) {
                        indices.add(index)
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            val filteredPermissions: Array<String?> = if (indices.size > 0) {
                arrayOfNulls<String>(permissions.size - indices.size)
            } else {
                permissions as Array<String?>
            }
            if (0 < indices.size) {
                // If every entry was POST_NOTIFICATIONS, nothing is left to request, so no request
                // is made and no result callback follows.
                if (indices.size == permissions.size) {
                    return
                }
                // Copies the kept entries in their original order. For example, ["CAMERA",
                // "POST_NOTIFICATIONS"] on API 32 gives indices {1} and the request ["CAMERA"].
                var newIndex = 0
                for (oldIndex in permissions.indices) {
                    if (!indices.contains(oldIndex)) {
                        filteredPermissions[newIndex] = permissions[oldIndex]
                        newIndex++
                    }
                }
            }
            if (activity is FragmentActivity) {
                // A FragmentActivity checks the request code before the request is sent.
                activity.validateRequestPermissionsRequestCode(requestCode)
            }
            activity.requestPermissions(filteredPermissions.requireNoNulls(), requestCode)
        }

        @JvmStatic
        fun shouldShowRationale(activity: Activity, permission: String): Boolean {
            var result = false
            // Below API 33, notifications are not a runtime permission, so no rationale is ever
            // shown for them.
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                return result
            }
            // API 32 and up use the activity's own answer.
            if (Build.VERSION.SDK_INT >= 32) {
                result = activity.shouldShowRequestPermissionRationale(permission)
                return result
            }
            // On API 31 the answer is taken from PackageManager by reflection, and any reflection
            // failure falls back to the activity's answer.
            if (Build.VERSION.SDK_INT == 31) {
                try {
                    var packageManager: PackageManager = activity.getApplication().getPackageManager()
                    val method = PackageManager::class.java.getMethod("shouldShowRequestPermissionRationale", String::class.java)
                    result = method.invoke(packageManager, permission) as Boolean
                    return result
                } catch (e: NoSuchMethodException) {
                    result = activity.shouldShowRequestPermissionRationale(permission)
                    return result
                } catch (e2: InvocationTargetException) {
                    result = activity.shouldShowRequestPermissionRationale(permission)
                    return result
                } catch (e3: IllegalAccessException) {
                    result = activity.shouldShowRequestPermissionRationale(permission)
                    return result
                }
            }
            // Releases below 31 also use the activity's answer.
            result = activity.shouldShowRequestPermissionRationale(permission)
            return result
        }

        @JvmStatic
        fun applyPendingLanguage() {
            // Has an effect only after loadLanguageFromConfig saved a code. Clearing it afterwards
            // makes a second call do nothing.
            if (pendingLanguage.isNotEmpty()) {
                setLanguageFromCode(pendingLanguage)
                pendingLanguage = ""
            }
        }

        @JvmStatic
        fun roundToInt(n: Float): Int {
            // Rounds half away from zero: 2.5 becomes 3.0 and then 3, -2.5 becomes -3.0 and then
            // -3, and 1.4 becomes 1.9 and then 1.
            return (if (n < 0.0f) -0.5f else 0.5f).let { n + it }.toInt()
        }

        @JvmStatic
        fun setLanguageFromCode(lang: String) {
            var index = 0
            // Reset to 0 first, so an unknown or empty code leaves "en" selected. The index also
            // stops being -1, so getLanguageIndex will not re-resolve it.
            languageIndex = 0
            var language: String
            while (index < 13) {
                language = languageCodes[index]
                if (language == lang) {
                    languageIndex = index
                    return
                }
                index++
            }
        }

        @JvmStatic
        fun checkArgument(condition: Boolean) {
            if (!condition) {
                BillingCallbackHub.throwIllegalArgument()
            }
        }

        @JvmStatic
        fun loadLanguageFromConfig(config: JSONObject?) {
            // Cleared first, so a null config leaves nothing for applyPendingLanguage to restore.
            pendingLanguage = ""
            if (config != null) {
                val jsonArray = config.optJSONArray("rlang")
                // Takes the first entry of "rlang", or "ja" when the array is missing. An empty
                // first entry leads setLanguageFromCode to select "en".
                val str = jsonArray?.optString(0) ?: "ja"
                // Saves the language in effect before the switch, resolving it first if it was
                // still unset.
                pendingLanguage = getLanguageCode()
                this.setLanguageFromCode(str)
            }
        }

        @JvmStatic
        fun checkArgumentWithMessage(status: Boolean, errorMessage: String) {
            if (!status) {
                MultiHandler.throwIllegalArgument(errorMessage)
            }
        }

        @JvmStatic
        fun sumOf(numbers: IntArray): Int {
            var sum = 0
            for (number in numbers) {
                sum += number
            }
            return sum
        }

        @JvmStatic
        fun checkInRange(value: Int, min: Int, max: Int, name: String) {
            if (value < min) {
                // The message reads, for example, "count is out of range of [0, 10] (too low)". A
                // value equal to min or max passes.
                val errorMessage = StringBuilder(name).append(" is out of range of [")
                errorMessage.append(min).append(", ").append(max).append("] (too low)")
                val message = errorMessage.toString()
                throw IllegalArgumentException(message)
            } else if (value > max) {
                val errorMessage = StringBuilder(name).append(" is out of range of [")
                errorMessage.append(min).append(", ").append(max).append("] (too high)")
                val message = errorMessage.toString()
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                BillingCallbackHub.throwIllegalArgument()
            }
        }

        @JvmStatic
        fun checkNotNullWithMessage(obj: Any?, errorMessage: String) {
            if (obj == null) {
                ThrowHelper.throwNullPointer(errorMessage)
            }
        }

        @JvmStatic
        fun checkSelfPermission(context: Context, permission: String?): Int {
            if (permission != null) {
                // Below API 33, POST_NOTIFICATIONS is reported from whether notifications are
                // enabled. The result is 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED).
                if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                    val notificationHelper = androidx.core.app.NotificationManagerCompat.from(context)
                    return if (notificationHelper.areNotificationsEnabled()) {
                        0
                    } else {
                        -1
                    }
                }
                return context.checkPermission(permission, Process.myPid(), Process.myUid())
            }
            // A null permission goes to ThrowHelper.throwNullPointer, and the method otherwise
            // returns 0.
            ThrowHelper.throwNullPointer("permission must be non-null")
            return 0
        }

        @JvmStatic
        fun checkStateWithMessage(status: Boolean, errorMessage: String) {
            if (!status) {
                MultiHandler.throwIllegalState(errorMessage)
            }
        }

        @JvmStatic
        fun getOpenBrace(): String {
            // Japanese, and the app-level indices 3 ("zh") and 4 ("99"), get the full-width
            // bracket. All other languages get "{".
            if (!isJapanese()) {
                val lang = languageIndex
                if (lang != 3 && lang != 4) {
                    return "{"
                }
            }
            return "〔"
        }

        @JvmStatic
        fun distanceF(tw: Float, th: Float, oldTw: Float, oldTh: Float): Float {
            // Euclidean distance between two points: (3, 4) and (0, 0) give 5. The integer
            // overload below gives the same result.
            val dx = (tw - oldTw).toDouble()
            val dy = (th - oldTh).toDouble()
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        @JvmStatic
        fun distanceI(tw: Int, th: Int, oldTw: Int, oldTh: Int): Float {
            val dx = (tw - oldTw).toDouble()
            val dy = (th - oldTh).toDouble()
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        @JvmStatic
        fun findViewByIdRecursive(id: Int, view: View?): View? {
            // Only the children's subtrees are searched, never the root. A view that is not a
            // ViewGroup, or is null, gives null.
            if (view is ViewGroup) {
                for (index in 0 until view.childCount) {
                    val viewById = view.getChildAt(index).findViewById<View>(id)
                    if (viewById != null) {
                        return viewById
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun findCameraId(requestedId: Int): Int {
            val numberOfCameras = Camera.getNumberOfCameras()
            // With no cameras the result is always -1.
            if (numberOfCameras == 0) {
                Log.w("er2", "No cameras!")
                return -1
            }
            // A non-negative request is used as given. A negative one picks the first back-facing
            // camera.
            val hasFacing = requestedId >= 0
            var id = requestedId
            if (!hasFacing) {
                id = 0
                while (id < numberOfCameras) {
                    val info = Camera.CameraInfo()
                    Camera.getCameraInfo(id, info)
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) break
                    id++
                }
            }
            // A requested id beyond the camera count gives -1. If no back camera exists, the loop
            // ends at the count and camera 0 is used. For example, with 3 cameras, requesting 5
            // gives -1, and requesting -1 with no back camera gives 0.
            return if (id < numberOfCameras) {
                id
            } else if (hasFacing) {
                -1
            } else {
                0
            }
        }

        @JvmStatic
        fun getEmojiConsistencySet(): Set<*> {
            // Looks up the emoji set through reflection. Any failure, a non-set result, or an
            // element that is not an IntArray gives the empty set.
            return try {
                @SuppressLint("PrivateApi")
                val clazz = Class.forName("android.text.EmojiConsistency")
                val method = clazz.getMethod("getEmojiConsistencySet")
                val result = method.invoke(null)
                val emptySet = Collections.EMPTY_SET
                result?.let {
                    if (it !is Set<*>) return emptySet
                    for (element in it) {
                        if (element !is IntArray) {
                            return emptySet
                        }
                    }
                    it
                } ?: emptySet
            } catch (e: Throwable) {
                Collections.EMPTY_SET
            }
        }

        @JvmStatic
        fun getLanguageTag(): String {
            val lang = getLanguageCode()
            // "zh" maps to "zh-cn" and "99" to "zh-tw". Every other code is returned unchanged.
            return if (lang == "zh") "zh-cn" else if (lang == "99") "zh-tw" else lang
        }

        @JvmStatic
        fun getLanguageCode(): String {
            return languageCodes[getLanguageIndex()]
        }

        @JvmStatic
        fun getLanguageIndex(): Int {
            // Resolves only once, while the index is still -1.
            if (languageIndex < 0) {
                languageIndex = 0
                val str2 = Locale.getDefault().country
                val str3 = Locale.getDefault().language
                var str = AppSettings.getStringPrefByRes(R.string.app_main_db_column_locale)
                var index = 0
                // A stored locale that is not one of the 13 codes is treated as empty.
                while (index < 13 && languageCodes[index] != str) {
                    index++
                }
                str = if (index >= 13) "" else str
                // With follow-system on, the stored code is kept only if it matches the device's
                // supported language. For example, stored "fr" on a "de" device becomes empty.
                if (StorageUtil.isFollowSystemLanguage()) {
                    str = if (str == getSupportedLanguage()) str else ""
                }
                // An empty choice is replaced by the device's supported language, which is also
                // written back to the preference. In the example above, "de" is saved and the
                // index becomes 8.
                if (str.isEmpty()) {
                    AppSettings.saveStringByRes(
                        R.string.app_main_db_column_locale,
                        getSupportedLanguage().also { str = it }
                    )
                }
                this.setLanguageFromCode(str)
            }
            return languageIndex
        }
    }
}
