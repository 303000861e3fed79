/*
 * Keeps process-wide state for the route comparison and area banner features in companion fields,
 * next to small device, bitmap, hashing and arithmetic helpers, while subclasses supply the layout
 * and margin measurements through the abstract members. loadAreas builds the area list from the
 * remote "area_mode2" JSON and rolls once whether banners show at all. shouldShowArea,
 * hasDialogForEvent and getAreaTheme load that list lazily on first use and then only read it.
 * shouldShowArea caches the area it matches in currentArea, so later calls reuse it until clear()
 * resets it. postNotify hands its value to the main looper instead of acting in the caller's
 * thread.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Range
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowCompat
import java.io.IOException
import java.io.InputStream
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.Random
import java.util.TreeSet
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

abstract class ComparisonStrings {

  open fun onStateChanged(state: Int) {}

  fun postNotify(value: Int) {
    // A new main-looper Handler is made on each call, and the value travels inside a
    // DeferredAction2 that is queued on the main thread rather than run in the caller's thread.
    Handler(Looper.getMainLooper()).post(DeferredAction2(this, value, 0.toByte()))
  }

  abstract fun isBelowThreshold(value: Float): Boolean

  abstract fun isViewVisible(view: View): Boolean

  abstract fun isTouchInside(x: Float, y: Float): Boolean

  abstract fun onTypefaceChanged(typeface: Typeface?)

  abstract fun applyTypeface(typeface: Typeface?, bold: Boolean)

  abstract fun isScrollable(view: View, delta: Float): Boolean

  abstract fun setMarginStart(params: ViewGroup.MarginLayoutParams, px: Int)

  abstract fun setMarginsWithOffset(params: ViewGroup.MarginLayoutParams, start: Int, end: Int)

  abstract fun getMarginStart(params: ViewGroup.MarginLayoutParams): Int

  abstract fun getRatio(value: Int): Float

  abstract fun getMarginEnd(params: ViewGroup.MarginLayoutParams): Int

  abstract fun getOffsetY(): Int

  abstract fun getOffsetX(): Int

  abstract fun getPaddingTop(): Int

  abstract fun getPaddingBottom(): Int

  abstract fun getViewHeight(view: View): Int

  abstract fun getBehaviorOffset(layout: CoordinatorLayout): Int

  abstract fun getMinHeight(): Int

  companion object {
    /** The banner the route search screen shows now (set when it shows one; null before). */
    @JvmField var activeBanner: ActiveBanner? = null
    @JvmField var areas: ArrayList<AreaConfig>? = null
    @JvmField var currentArea: AreaConfig? = null
    @JvmField var showBanner: Boolean = false
    /** The comparison screen's three tabs (ComparisonListActivity). */
    @JvmField var resultTab0: RouteSearchResult? = null
    @JvmField var resultTab1: RouteSearchResult? = null
    @JvmField var resultTab2: RouteSearchResult? = null
    /**
     * The comparison filter's three groups (RouteSearchResult fills them, ComparisonListAdapter
     * shows them): names, each with its checked state (Boolean).
     */
    @JvmField var fromStations: ArrayList<Any?>? = null
    @JvmField var fromSelected: ArrayList<Any?>? = null
    @JvmField var toStations: ArrayList<Any?>? = null
    @JvmField var toSelected: ArrayList<Any?>? = null
    @JvmField var lineNames: ArrayList<Any?>? = null
    @JvmField var lineSelected: ArrayList<Any?>? = null
    /**
     * The comparison search's URL; RouteInfoTask (kind 0) fetches it and parses its train,
     * airplane and highway-bus results into resultTab0..2. Empty: nothing is fetched.
     */
    @JvmField var apiUrl: String? = null
    /** Set by RouteInfoTask as the comparison results load: 0 loading, 1 loaded, -1 failed. */
    @JvmField var loadStatus: Int = 0
    /** The filter's switch: only routes bookable online. */
    @JvmField var onlineTravelOnly: Boolean = false
    @JvmField var tag: String? = ""
    /**
     * Volatile, so a write made on one thread is seen by reads on other threads without locking.
     */
    @JvmField @Volatile var enabled: Boolean = true

    /**
     * Indexed by nibble value 0..15, so 10 maps to 'a' and 15 to 'f'.
     */
    @JvmField val HEX_DIGITS: CharArray = charArrayOf(
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
      'a', 'b', 'c', 'd', 'e', 'f'
    )

    @JvmField val CHAR_TABLE: CharArray = CharArray(64)

    @JvmField val tagByte3: ThreadPolicyExecutor = ThreadPolicyExecutor(3.toByte())

    @JvmField val tagByte4: ThreadPolicyExecutor = ThreadPolicyExecutor(4.toByte())

    /**
     * A one-attribute array in the shape obtainStyledAttributes takes, for reading a style's
     * stateListAnimator.
     */
    @JvmField val STATE_LIST_ANIMATOR_ATTRS: IntArray = intArrayOf(android.R.attr.stateListAnimator)

    @JvmStatic
    fun combineHashWith(hash: Int, o: Any?): Int {
      // Null contributes 0, so combineHashWith(h, null) equals h * 31; any other object's hashCode
      // is folded in the same way.
      return combineHashes(if (o != null) o.hashCode() else 0, hash)
    }

    @JvmStatic
    fun loadAreas() {
      // Resets the list, the cached area and the banner flag before parsing, so a missing or
      // failed fetch leaves an empty list with banners off instead of stale data.
      areas = ArrayList()
      currentArea = null
      showBanner = false
      try {
        val areaMode = MetadataHelper.getRemoteJsonObject("area_mode2")
        if (areaMode != null) {
          val arr = areaMode.optJSONArray("area")
          var i = 0
          // A null array ends the loop at once, and entries that are not objects are skipped.
          while (arr != null && i < arr.length()) {
            val obj = arr.optJSONObject(i)
            if (obj != null) {
              val cfg = AreaConfig()
              cfg.dialog = false
              cfg.title = obj.optString("title")
              obj.optString("url")
              cfg.id = obj.optString("id")
              cfg.event = obj.optString("event")
              // Gives -1 when theme_id is absent; shouldShowArea treats only themeId > 0 as a real
              // theme.
              cfg.themeId = obj.optInt("theme_id", -1)
              cfg.stations = ArrayList()
              val stationArr = obj.optJSONArray("station")
              var j = 0
              while (stationArr != null && j < stationArr.length()) {
                cfg.stations.add(stationArr.optString(j))
                j++
              }
              val bannerArr = obj.optJSONArray("banner")
              cfg.bannerArray = bannerArr
              // Picks one banner at random on each load. With an empty array nextInt(0) throws,
              // the catch below logs it, and the list keeps only the areas added before that
              // entry.
              cfg.banner = bannerArr?.optJSONObject(Random().nextInt(bannerArr.length()))
              val topBannerArr = obj.optJSONArray("topbanner")
              cfg.topBannerArray = topBannerArr
              topBannerArr?.optJSONObject(Random().nextInt(topBannerArr.length()))
              cfg.dialog = obj.optBoolean("dialog")
              areas!!.add(cfg)
            }
            i++
          }
          // bannerraito acts as a percentage: with 30, nextInt(100) gives 0..99 and 30 of those
          // values fall below it, so banners show on about 30% of loads. An absent key gives 0,
          // which never shows them.
          showBanner = Random().nextInt(100) < areaMode.optInt("bannerraito")
          areaMode.optInt("topbannerraito")
        }
      } catch (e: Exception) {
        // Any fetch or parse error is logged and swallowed, and areas keeps whatever was added
        // before the error.
        AppHelper.logException(e)
      }
    }

    @JvmStatic
    fun manufacturerOrBrandContains(s: String): Boolean {
      // A whole-string, case-insensitive match against either field, so "itel" matches "ITEL" but
      // not "Itel Mobile".
      return Build.MANUFACTURER.equals(s, ignoreCase = true) || Build.BRAND.equals(s, ignoreCase = true)
    }

    @JvmStatic
    fun isMediaStoreUri(uri: Uri?): Boolean {
      return uri != null && "content" == uri.scheme && "media" == uri.authority
    }

    @JvmStatic
    fun isUnisocDevice(): Boolean {
      // SOC_MANUFACTURER exists only from API 31, hence the version guard. The "ums" hardware
      // prefix check runs on any version, and the Itel plus "sp" check is the last fallback.
      return if (Build.VERSION.SDK_INT >= 31 && "Spreadtrum".equals(Build.SOC_MANUFACTURER, ignoreCase = true) ||
        Build.HARDWARE.lowercase(Locale.ROOT).startsWith("ums")
      ) {
        true
      } else {
        manufacturerOrBrandContains("Itel") && Build.HARDWARE.lowercase(Locale.ROOT).startsWith("sp")
      }
    }

    @JvmStatic
    fun isValidSize(width: Int, height: Int): Boolean {
      // Each side must be positive or exactly Int.MIN_VALUE. Zero or any other negative fails, so
      // (100, 0) gives false.
      return (width > 0 || width == Int.MIN_VALUE) && (height > 0 || height == Int.MIN_VALUE)
    }

    @JvmStatic
    fun saturatedMultiply(a: Long, b: Long): Long {
      // Adds up the leading zeros of each operand and of its complement, which counts the
      // sign-extension bits the two carry; a large sum means the product fits in 64 bits.
      val leadingZeros = java.lang.Long.numberOfLeadingZeros(a) + java.lang.Long.numberOfLeadingZeros(a.inv()) +
        java.lang.Long.numberOfLeadingZeros(b) + java.lang.Long.numberOfLeadingZeros(b.inv())
      // Above 65 the product cannot overflow. For a=3, b=5 the sum is 62+0+61+0 = 123, so 15 is
      // returned directly.
      if (leadingZeros > 65) {
        return a * b
      }
      // MAX_VALUE plus 1 wraps to MIN_VALUE when the signs differ, so the saturated value carries
      // the sign the true product would have.
      val saturated = Long.MAX_VALUE + ((a xor b).ushr(63))
      // Below 64, overflow is certain. MIN_VALUE times a negative number also overflows, into a
      // positive value that does not fit.
      if (leadingZeros < 64 || b == Long.MIN_VALUE && a < 0L) {
        return saturated
      }
      val result = a * b
      // In the 64..65 band a division checks the product, and a == 0 skips that check to avoid
      // dividing by zero.
      return if (a != 0L && result / a != b) saturated else result
    }

    @JvmStatic
    fun setSystemBarsLight(window: Window, lightMode: Boolean) {
      when {
        // From API 30 androidx's WindowCompat sets whether the decor fits the system windows.
        Build.VERSION.SDK_INT >= 30 -> WindowCompat.setDecorFitsSystemWindows(window, lightMode)
        else -> {
          @Suppress("DEPRECATION")
          val decorView = window.decorView
          @Suppress("DEPRECATION")
          var flags = decorView.systemUiVisibility
          @Suppress("DEPRECATION")
          flags = if (lightMode) {
            flags and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
          } else {
            flags or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
          }
          @Suppress("DEPRECATION")
          decorView.systemUiVisibility = flags
        }
      }
    }

    @JvmStatic
    fun shouldShowArea(route: RouteItem?): Boolean {
      // Reads currentArea once; a cached area skips the search, and only the theme check below
      // runs.
      val area = currentArea
      if (area == null) {
        // A null route, an orientation setting of 2, or banners rolled off in loadAreas each give
        // false without any search.
        if (route != null && AppSettings.getOrientation() != 2 && showBanner) {
          if (areas == null) loadAreas()
          if (areas != null) {
            val indices = ArrayList<Int>()
            var i = 0
            while (i < areas!!.size) {
              indices.add(i)
              i++
            }
            // Shuffling the indices makes the first match random among areas that list the same
            // station.
            Collections.shuffle(indices)
            for (i in 0 until areas!!.size) {
              val idx = indices[i]
              for (j in 0 until areas!![idx].stations.size) {
                // Compares the viaName of the entry that getFromEnd(1, ...) returns from
                // route.sections with each station. Area "201" is passed over once AREA_MODE_NS5G
                // is set.
                if ((CommonUtils.getFromEnd(1, route.sections) as RouteData).viaName == areas!![idx].stations[j] &&
                  (areas!![idx].id != "201" || !AppSettings.getBoolean2("AREA_MODE_NS5G", false))
                ) {
                  // Caching the match makes later calls return this same area until clear().
                  currentArea = areas!![idx]
                  val theme = currentArea
                  // A positive themeId equal to PF_NOMAL_THEME2 gives false, and the area stays
                  // cached either way. With themeId 5, a setting of 5 gives false and a setting of
                  // -1 gives true.
                  if (theme!!.themeId > 0 &&
                    AppSettings.getInt(-1, "PF_NOMAL_THEME2") == theme.themeId
                  ) return false
                  return true
                }
              }
            }
          }
        }
        return false
      } else {
        val theme = area
        // Same theme test as in the search: themeId 5 with PF_NOMAL_THEME2 set to 5 gives false.
        if (theme.themeId > 0 && AppSettings.getInt(-1, "PF_NOMAL_THEME2") == theme.themeId) {
          return false
        }
        return true
      }
    }

    @JvmStatic
    fun hasDialogForEvent(event: String): Boolean {
      // loadAreas assigns a list before anything else, so areas is non-null after it.
      if (areas == null) {
        loadAreas()
      }
      if (areas != null) {
        for (i in 0 until areas!!.size) {
          val area = areas!![i]
          // The first area with this event and dialog set wins; an empty list gives false.
          if (area.event == event && area.dialog) {
            return true
          }
        }
      }
      return false
    }

    @JvmStatic
    fun isNullOrEmpty(s: String?): Boolean {
      return s == null || s.isEmpty()
    }

    @JvmStatic
    fun describeMode(mode: Int): String {
      return TextConcat.concat("OperatingMode(mode=", mode, ')')
    }

    @JvmStatic
    fun objectsEqual(a: Any?, b: Any?): Boolean {
      // Null-safe equality: two nulls are equal, and otherwise a's equals decides.
      return if (a == null) {
        b == null
      } else {
        a == b
      }
    }

    @JvmStatic
    fun getAreaTheme(event: String): Int {
      if (areas == null) {
        loadAreas()
      }
      if (areas != null) {
        for (i in 0 until areas!!.size) {
          val area = areas!![i]
          // The first area with this event supplies its themeId, which may itself be -1. No match
          // also gives -1.
          if (area.event == event) {
            return area.themeId
          }
        }
      }
      return -1
    }

    /**
     * Forgets the area picked for the last search's result, so shouldShowArea picks again for the
     * next one (called as a new route search starts).
     */
    @JvmStatic
    fun clear() {
      currentArea = null
    }

    @JvmStatic
    fun getBitmapSize(bitmap: Bitmap): Int {
      if (bitmap.isRecycled) {
        // A recycled bitmap throws instead of reporting a size.
        throw IllegalStateException(
          "Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.width + "x" + bitmap.height + "] " + bitmap.config
        )
      }
      return try {
        // allocationByteCount can exceed height * rowBytes when the buffer is reused for a smaller
        // image; the row-bytes product is the fallback if the call throws a NullPointerException.
        bitmap.allocationByteCount
      } catch (e: NullPointerException) {
        bitmap.height * bitmap.rowBytes
      }
    }

    @JvmStatic
    fun getBytesPerPixel(config: Bitmap.Config?): Int {
      // Null counts as ARGB_8888 and gives 4; unlisted configs such as HARDWARE also give 4.
      return when (config ?: Bitmap.Config.ARGB_8888) {
        Bitmap.Config.ALPHA_8 -> 1
        Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
        Bitmap.Config.RGBA_F16 -> 8
        else -> 4
      }
    }

    @JvmStatic
    fun nonNullList(collection: Collection<Any?>): ArrayList<Any> {
      // Presized to the input, drops nulls and keeps the order, so [a, null, b] gives [a, b].
      val result = ArrayList<Any>(collection.size)
      for (o in collection) {
        if (o != null) result.add(o)
      }
      return result
    }

    @Volatile
    @get:JvmStatic
    var mainHandler: Handler? = null
      get() {
        // Double-checked locking: the volatile field plus the class lock mean only one Handler is
        // created even when first reads race.
        if (field == null) {
          synchronized(ComparisonStrings::class.java) {
            if (field == null) {
              field = Handler(Looper.getMainLooper())
            }
          }
        }
        return field
      }
      private set

    @JvmStatic
    fun combineHashes(value: Int, hash: Int): Int {
      // A 31-based fold: combineHashes(7, 2) = 2*31 + 7 = 69.
      return hash * 31 + value
    }
  }
}
