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
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.coordinatorlayout.widget.CoordinatorLayout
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

/**
 * Holds process-wide state as companion fields. Nothing here synchronizes areas, currentArea or
 * showBanner. loadAreas replaces all three, and a null areas means the list has not been loaded
 * yet.
 */
abstract class ComparisonStrings {

  open fun onStateChanged(state: Int) {}

  fun postNotify(value: Int) {
    // The action runs later on the main looper, never inline, even when this is called from the
    // main thread.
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
    @JvmField var areas: ArrayList<AreaConfig>? = null
    @JvmField var currentArea: AreaConfig? = null
    @JvmField var showBanner: Boolean = false
    @JvmField var bannerSlotA: RouteSearchResult? = null
    @JvmField var bannerSlotB: RouteSearchResult? = null
    @JvmField var bannerSlotC: RouteSearchResult? = null
    @JvmField var listO: ArrayList<Any?>? = null
    @JvmField var listP: ArrayList<Any?>? = null
    @JvmField var listQ: ArrayList<Any?>? = null
    @JvmField var listR: ArrayList<Any?>? = null
    @JvmField var listS: ArrayList<Any?>? = null
    @JvmField var listT: ArrayList<Any?>? = null
    @JvmField var counter: Int = 0
    @JvmField var flagV: Boolean = false
    @JvmField var tag: String? = ""
    @JvmField @Volatile var enabled: Boolean = true

    /**
     * Lowercase digits, where the index equals the nibble value, so HEX_DIGITS[0xb] is 'b'.
     */
    @JvmField val HEX_DIGITS: CharArray = charArrayOf(
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
      'a', 'b', 'c', 'd', 'e', 'f'
    )

    @JvmField val CHAR_TABLE: CharArray = CharArray(64)

    @JvmField val tagByte3: ThreadPolicyExecutor = ThreadPolicyExecutor(3.toByte())

    @JvmField val tagByte4: ThreadPolicyExecutor = ThreadPolicyExecutor(4.toByte())

    @JvmField
    val SAMPLE_TABLE: IntArray = intArrayOf(
      0, 0, 0, 0, 0, 30, 0, 0, 0, 0, 0, 0, 17, 14, 28, 0, 36, 35, 0, 44, 0, 0, 0, 0, 19,
      25, 23, 26, 38, 37, 39, 40, 32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    )

    @JvmField
    val SAMPLE_FLAGS: BooleanArray = booleanArrayOf(
      false, false, false, false, false, true, false, false, false, false, false,
      false, true, true, true, false, true, true, false, true, false, false, false, false, true, false, true,
      true, false, true, true, true, true, false, false, false, false, false, false, false, false, false, false,
      true, true, true, true, true, true, false, false
    )

    @JvmField val STATE_LIST_ANIMATOR_ATTRS: IntArray = intArrayOf(android.R.attr.stateListAnimator)

    @JvmStatic
    fun combineHashWith(hash: Int, o: Any?): Int {
      // A null object contributes 0, so combineHashWith(1, null) gives 31.
      return combineHashes(if (o != null) o.hashCode() else 0, hash)
    }

    @JvmStatic
    fun loadAreas() {
      // State is reset before parsing. A failure part-way leaves the areas added so far, with no
      // banner shown, never stale data from an earlier load.
      areas = ArrayList()
      currentArea = null
      showBanner = false
      try {
        val areaMode = MetadataHelper.getRemoteJsonObject("area_mode2")
        if (areaMode != null) {
          val arr = areaMode.optJSONArray("area")
          var i = 0
          while (arr != null && i < arr.length()) {
            val obj = arr.optJSONObject(i)
            if (obj != null) {
              val cfg = AreaConfig()
              cfg.dialog = false
              cfg.title = obj.optString("title")
              obj.optString("url")
              cfg.id = obj.optString("id")
              cfg.event = obj.optString("event")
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
              // One banner is picked at random per load. An empty array makes nextInt(0) throw,
              // which ends loading through the catch below.
              cfg.banner = bannerArr?.optJSONObject(Random().nextInt(bannerArr.length()))
              val topBannerArr = obj.optJSONArray("topbanner")
              cfg.topBannerArray = topBannerArr
              topBannerArr?.optJSONObject(Random().nextInt(topBannerArr.length()))
              cfg.dialog = obj.optBoolean("dialog")
              areas!!.add(cfg)
            }
            i++
          }
          // bannerraito acts as a percentage. With 30, nextInt(100) yields 0..99, so the banner
          // shows on about 30 of 100 loads. With 0 or a missing key it never shows, and with 100
          // or more it always shows.
          showBanner = Random().nextInt(100) < areaMode.optInt("bannerraito")
          areaMode.optInt("topbannerraito")
        }
      } catch (e: Exception) {
        AppHelper.logException(e)
      }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readStreamPooled(stream: InputStream, size: Int, pool: ListHolder2): ByteArray {
      val buffer = PooledByteArrayOutputStream(pool, size)
      var temp: ByteArray? = null
      try {
        temp = pool.getBuffer(1024)
        var bytes: Int
        // Copies in 1024-byte chunks from a pooled buffer. The size argument only sizes the output
        // stream up front.
        while ((stream.read(temp).also { bytes = it }) != -1) {
          buffer.write(temp, 0, bytes)
        }
        return buffer.toByteArray()
      } finally {
        try {
          stream.close()
        } catch (e: IOException) {
          ErrorLogger.logWarning("Error occurred when closing InputStream")
        }
        pool.releaseBuffer(temp)
        buffer.close()
      }
    }

    @JvmStatic
    fun manufacturerOrBrandContains(s: String): Boolean {
      return Build.MANUFACTURER.equals(s, ignoreCase = true) || Build.BRAND.equals(s, ignoreCase = true)
    }

    @JvmStatic
    fun isLikelyGainmap(su: BooleanCallback): Boolean {
      try {
        val result = su.hasGainmapMarker()
        // Level 2 is Log.VERBOSE.
        if (Log.isLoggable("GlideBitmapFactory", 2)) {
          Log.v("GlideBitmapFactory", "isLikelyToContainGainmap=$result")
        }
        return result
      } catch (e: IOException) {
        if (Log.isLoggable("GlideBitmapFactory", 2)) {
          Log.v("GlideBitmapFactory", "isLikelyToContainGainmap failed", e)
        }
        // A read error counts as "no gainmap", so the caller falls back to a plain decode.
        return false
      }
    }

    @JvmStatic
    fun isMediaStoreUri(uri: Uri?): Boolean {
      return uri != null && "content" == uri.scheme && "media" == uri.authority
    }

    @JvmStatic
    fun isSamsungQuirkDevice(): Boolean {
      return if (!manufacturerOrBrandContains("Samsung")) {
        false
      } else {
        val map = ExtraCroppingQuirk.a
        // Locale.ROOT keeps the uppercase key independent of the device locale. Under a Turkish
        // locale, for example, "i" would not map to "I".
        val key = Build.MODEL.uppercase(Locale.ROOT)
        if (map.containsKey(key)) {
          @Suppress("UNCHECKED_CAST")
          val range = map[Build.MODEL.uppercase(Locale.ROOT)] as Range<Int>?
          if (range != null) {
            // A null range for a listed model means every SDK level is affected.
            range.contains(Build.VERSION.SDK_INT)
          } else {
            true
          }
        } else {
          false
        }
      }
    }

    @JvmStatic
    fun isUnisocDevice(): Boolean {
      // && binds tighter than ||. SOC_MANUFACTURER is read only on API 31+, where it exists, while
      // a "ums" hardware prefix matches on any level.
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
      // Int.MIN_VALUE is accepted as a marker next to positive sizes. Zero and other negatives are
      // rejected.
      return (width > 0 || width == Int.MIN_VALUE) && (height > 0 || height == Int.MIN_VALUE)
    }

    @JvmStatic
    fun copyToHardware(bitmap: Bitmap): Bitmap {
      val gainmap = bitmap.gainmap
      if (gainmap != null && gainmap.gainmapContents.config == Bitmap.Config.ALPHA_8) {
        bitmap.gainmap = GainmapUtil.copyGainmap(gainmap)
      }
      // The returned bitmap is an immutable HARDWARE copy, and the input bitmap is left in place.
      return bitmap.copy(Bitmap.Config.HARDWARE, false)
    }

    @JvmStatic
    fun saturatedMultiply(a: Long, b: Long): Long {
      // Counts how many bits a and b need. A sum above 65 proves the product fits in a Long, and a
      // sum below 64 proves it overflows.
      val leadingZeros = java.lang.Long.numberOfLeadingZeros(a) + java.lang.Long.numberOfLeadingZeros(a.inv()) +
        java.lang.Long.numberOfLeadingZeros(b) + java.lang.Long.numberOfLeadingZeros(b.inv())
      if (leadingZeros > 65) {
        return a * b
      }
      // The sign bit of a xor b is 1 when the signs differ, and MAX_VALUE + 1 wraps to MIN_VALUE.
      // So the saturated value takes the sign of the true product.
      val saturated = Long.MAX_VALUE + ((a xor b).ushr(63))
      // MIN_VALUE times a negative cannot be represented, and the division check below would miss
      // it.
      if (leadingZeros < 64 || b == Long.MIN_VALUE && a < 0L) {
        return saturated
      }
      val result = a * b
      // Borderline cases are settled by dividing back. For example, MAX_VALUE * 2 wraps, its
      // quotient by MAX_VALUE is not 2, so MAX_VALUE is returned.
      return if (a != 0L && result / a != b) saturated else result
    }

    @JvmStatic
    fun setSystemBarsLight(window: Window, lightMode: Boolean) {
      when {
        Build.VERSION.SDK_INT >= 35 -> WindowAppearance.applyApi35(window, lightMode)
        Build.VERSION.SDK_INT >= 30 -> WindowAppearance.applyApi30(window, lightMode)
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
    fun setElevationAnimator(view: View, elevation: Float) {
      val duration = view.resources.getInteger(R.integer.app_bar_elevation_anim_duration)
      val stateList = StateListAnimator()
      // StateListAnimator uses the first matching state set. The liftable-but-not-lifted entry
      // must come before the plain enabled one, and the empty set catches a disabled view with no
      // animation.
      stateList.addState(
        intArrayOf(android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted),
        ObjectAnimator.ofFloat(view, "elevation", floatArrayOf(0f)).setDuration(duration.toLong())
      )
      stateList.addState(
        intArrayOf(android.R.attr.state_enabled),
        ObjectAnimator.ofFloat(view, "elevation", floatArrayOf(elevation)).setDuration(duration.toLong())
      )
      stateList.addState(
        intArrayOf(),
        ObjectAnimator.ofFloat(view, "elevation", floatArrayOf(0f)).setDuration(0)
      )
      view.stateListAnimator = stateList
    }

    @JvmStatic
    fun shouldShowArea(route: RouteItem?): Boolean {
      val area = currentArea
      if (area == null) {
        if (route != null && AppSettings.getOrientation() != 2 && showBanner) {
          if (areas == null) loadAreas()
          if (areas != null) {
            val indices = ArrayList<Int>()
            var i = 0
            while (i < areas!!.size) {
              // After this loop, indices holds 0..size-1 in a random order, so when several areas
              // share a station the chosen one varies.
              i = CommonUtils.addAndAdvance(i, indices, i, 1)
            }
            Collections.shuffle(indices)
            for (i in 0 until areas!!.size) {
              val idx = indices[i]
              for (j in 0 until areas!![idx].stations.size) {
                // Matches against the via name of the last route section.
                if ((CommonUtils.getFromEnd(1, route.sections) as RouteData).viaName == areas!![idx].stations[j] &&
                  (areas!![idx].id != "201" || !AppSettings.getBoolean2("AREA_MODE_NS5G", false))
                ) {
                  // currentArea is kept even when the theme check below returns false. Later calls
                  // then skip the search.
                  currentArea = areas!![idx]
                  val theme = currentArea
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
        // A positive themeId equal to the saved theme preference hides the area.
        if (theme.themeId > 0 && AppSettings.getInt(-1, "PF_NOMAL_THEME2") == theme.themeId) {
          return false
        }
        return true
      }
    }

    @JvmStatic
    fun hasDialogForEvent(event: String): Boolean {
      if (areas == null) {
        loadAreas()
      }
      if (areas != null) {
        for (i in 0 until areas!!.size) {
          val area = areas!![i]
          if (area.event == event && area.dialog) {
            return true
          }
        }
      }
      return false
    }

    @JvmStatic
    fun removeIfInRange(list: MutableList<Any?>, predicate: ItemPredicate, from: Int, to: Int) {
      // The tail after `to` is filtered from the end first, so each removal shifts only elements
      // already visited. The element at `to` is never removed.
      for (i in list.size - 1 downTo to + 1) {
        if (predicate.apply(list[i])) {
          list.removeAt(i)
        }
      }
      // Then [from, to) is removed without testing. For example, with size 10, from 2 and to 5:
      // 6..9 are filtered, 5 is kept, and 4, 3, 2 are dropped.
      for (i in to - 1 downTo from) {
        list.removeAt(i)
      }
    }

    @JvmStatic
    fun runCoroutine(
      coroutine: ScopedCoroutine<Any?>,
      shouldRethrow: Boolean,
      receiver: Any?,
      block: suspend Any?.() -> Any?
    ): Any? {
      var initialResult: Any?
      try {
        initialResult = block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
      } catch (ce: AbortException) {
        // The wrapped cause is both recorded on the coroutine and thrown to the caller.
        val cause = ce.cause
        coroutine.completeExceptionally(FailureState(false, cause))
        throw cause
      } catch (t: Throwable) {
        // Any other throwable becomes a failure result instead of propagating.
        initialResult = FailureState(false, t)
      }

      if (initialResult === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
      }

      val resultState = coroutine.tryCompleteResult(initialResult)

      // PENDING is reported to the caller as suspension.
      if (resultState === CoroutineOutcome.PENDING) {
        return COROUTINE_SUSPENDED
      }

      coroutine.onCancelled()

      if (resultState is FailureState) {
        if (!shouldRethrow) {
          val innerCause = resultState.cause
          // Without shouldRethrow, a failure caused by this coroutine's own abort yields the
          // block's own outcome, not the recorded one.
          if (innerCause is AbortedCoroutine && innerCause.owner === coroutine) {
            if (initialResult is FailureState) throw initialResult.cause
            return initialResult
          }
        }
        throw resultState.cause
      }

      return CoroutineOutcome.unwrap(resultState)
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
    fun checkMainThread() {
      if (Looper.myLooper() != Looper.getMainLooper()) {
        MultiHandler.throwIllegalArgument("You must call this method on the main thread")
      }
    }

    @JvmStatic
    fun objectsEqual(a: Any?, b: Any?): Boolean {
      return if (a == null) {
        b == null
      } else {
        a == b
      }
    }

    @JvmStatic
    fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
      // (offset or byteCount) < 0 catches either value being negative in one test. Comparing size
      // - offset avoids overflowing offset + byteCount.
      if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException(
          MessageFormatter.formatMessage(byteCount, " byteCount=", StringUtils2.startMessage("size=", size, " offset=").append(offset))
        )
      }
    }

    @JvmStatic
    fun checkedAdd3(a: Long, b: Long): Long {
      val result = a + b
      // Overflow is possible only when a and b share a sign and the sum's sign differs. For
      // example, MAX_VALUE + 1 wraps negative and throws.
      if ((a xor b) >= 0L && (a xor result) < 0L) {
        throw ArithmeticException(CommonUtils.appendLongAndGet(b, ")", StringUtils2.startMessage("overflow: checkedAdd(", a, ", ")))
      }
      return result
    }

    @JvmStatic
    fun decodeStreamWithGainmap(stream: InputStream, options: BitmapFactory.Options, su: BooleanCallback): Bitmap? {
      // Only API 34 takes the gainmap path. Every other level decodes directly with the caller's
      // options.
      if (Build.VERSION.SDK_INT != 34) {
        return BitmapFactory.decodeStream(stream, null, options)
      }
      val isHardware = options.inPreferredConfig == Bitmap.Config.HARDWARE
      val enabled = isHardware && RouteFormatter.gainmapFlag.get() as Boolean

      if (!enabled || !isLikelyGainmap(su)) {
        return BitmapFactory.decodeStream(stream, null, options)
      }

      Checks.checkCondition(isHardware, "")
      // Decodes in software first, then copies to HARDWARE.
      options.inPreferredConfig = Bitmap.Config.ARGB_8888
      var rgbBitmap: Bitmap? = null
      try {
        rgbBitmap = BitmapFactory.decodeStream(stream, null, options)
        return if (rgbBitmap != null) copyToHardware(rgbBitmap) else null
      } finally {
        // The software bitmap is recycled, and the caller's preferred config is restored whether
        // or not decoding succeeded.
        rgbBitmap?.recycle()
        options.inPreferredConfig = Bitmap.Config.HARDWARE
      }
    }

    @JvmStatic
    fun divideRounded(a: Long, b: Long, mode: RoundingMode): Long {
      // b == 0 throws ArithmeticException here.
      val quotient = a / b
      val remainder = a - b * quotient
      if (remainder == 0L) {
        return quotient
      }
      // signum is 1 when a and b share a sign and -1 otherwise. It is the direction in which
      // rounding moves away from zero.
      val signum = 1 or ((a xor b) shr 63).toInt()
      val increment: Boolean
      when (mode) {
        RoundingMode.UNNECESSARY -> {
          // Reached only with a nonzero remainder, so the check is given false.
          AppUtils3.checkRoundingExact(remainder == 0L)
          return quotient
        }
        RoundingMode.DOWN -> return quotient
        RoundingMode.FLOOR -> increment = signum < 0
        RoundingMode.UP -> increment = true
        RoundingMode.CEILING -> increment = signum > 0
        RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
          val absRemainder = Math.abs(remainder)
          // Compares the remainder with half the divisor without overflow. For 7 / 2: quotient 3,
          // remainder 1, and 1 - (2 - 1) = 0 is a tie. HALF_UP and HALF_EVEN (3 is odd) give 4,
          // and HALF_DOWN gives 3.
          val cmpRemainderToHalfDivisor = absRemainder - (Math.abs(b) - absRemainder)
          if (cmpRemainderToHalfDivisor == 0L) {
            increment = mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && (1L and quotient) != 0L)
          } else {
            increment = cmpRemainderToHalfDivisor > 0
          }
        }
        else -> {
          ThrowHelper.failUnreachable()
          return 0L
        }
      }
      return if (increment) quotient + signum else quotient
    }

    /**
     * Binary GCD on non-negative inputs. gcd(0, 0) returns 0.
     */
    @JvmStatic
    fun gcd(a: Long, b: Long): Long {
      AppUtils3.checkNonNegative(a, "a")
      AppUtils3.checkNonNegative(b, "b")
      if (a == 0L) return b
      if (b == 0L) return a

      val aTwos = java.lang.Long.numberOfTrailingZeros(a)
      var aShr = a shr aTwos
      var bShr = b shr java.lang.Long.numberOfTrailingZeros(b)

      while (aShr != bShr) {
        val delta = aShr - bShr
        // Branch-free: minDelta is min(delta, 0) and maxDelta is |delta|. So bShr becomes the
        // smaller odd value and aShr their halved difference. For gcd(12, 18): 3 and 9 give 3 and
        // 3, then 3 << min(2, 1) = 6.
        val minDelta = (delta shr 63) and delta
        val maxDelta = delta - minDelta - minDelta
        bShr += minDelta
        val nextA0 = maxDelta
        aShr = nextA0 shr java.lang.Long.numberOfTrailingZeros(nextA0)
      }

      return aShr.shl(minOf(aTwos, java.lang.Long.numberOfTrailingZeros(b)))
    }

    @JvmStatic
    fun getAreaTheme(event: String): Int {
      if (areas == null) {
        loadAreas()
      }
      if (areas != null) {
        for (i in 0 until areas!!.size) {
          val area = areas!![i]
          if (area.event == event) {
            return area.themeId
          }
        }
      }
      // -1 means no loaded area has this event.
      return -1
    }

    @JvmStatic
    fun getBitmapSize(bitmap: Bitmap): Int {
      if (bitmap.isRecycled) {
        throw IllegalStateException(
          "Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.width + "x" + bitmap.height + "] " + bitmap.config
        )
      }
      return try {
        bitmap.allocationByteCount
      } catch (e: NullPointerException) {
        // The fallback size is height * rowBytes. For example, 50 rows of 400 bytes gives 20000.
        bitmap.height * bitmap.rowBytes
      }
    }

    @JvmStatic
    fun getBytesPerPixel(config: Bitmap.Config?): Int {
      // A null config counts as ARGB_8888, so it takes 4 bytes.
      return when (config ?: Bitmap.Config.ARGB_8888) {
        Bitmap.Config.ALPHA_8 -> 1
        Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
        Bitmap.Config.RGBA_F16 -> 8
        else -> 4
      }
    }

    @JvmStatic
    fun lastElement(iterable: Iterable<Any?>): Any? {
      return when (iterable) {
        is List<*> -> {
          if (iterable.isEmpty()) {
            DispatchHelper.throwNoSuchElement()
            null
          } else {
            CommonUtils.getFromEnd(1, iterable)
          }
        }
        else -> {
          val it = iterable.iterator()
          // An empty non-List iterable throws NoSuchElementException from next().
          var last = it.next()
          while (it.hasNext()) {
            last = it.next()
          }
          last
        }
      }
    }

    @JvmStatic
    fun buildNotModifiedResponse(entryOwner: Owner, elapsedMs: Long, extraHeaders: List<HeaderPair>): HttpResponse {
      val cacheEntry = entryOwner.getCacheEntry()
      if (cacheEntry == null) {
        return HttpResponse(304, null, true, elapsedMs, extraHeaders)
      }

      // Header names compare case-insensitively, and the caller's headers win over cached ones of
      // the same name.
      val existingNames = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
      if (extraHeaders.isNotEmpty()) {
        for (h in extraHeaders) {
          existingNames.add(h.name)
        }
      }

      val mergedHeaders = ArrayList<HeaderPair>(extraHeaders)

      // headerList is preferred. headerMap is read only when headerList is null.
      if (cacheEntry.headerList != null) {
        if (cacheEntry.headerList!!.isNotEmpty()) {
          for (cached in cacheEntry.headerList!!) {
            if (!existingNames.contains(cached.name)) {
              mergedHeaders.add(cached)
            }
          }
        }
      } else if (cacheEntry.headerMap.isNotEmpty()) {
        for ((key, value) in cacheEntry.headerMap) {
          if (!existingNames.contains(key)) {
            mergedHeaders.add(HeaderPair(key, value))
          }
        }
      }

      return HttpResponse(304, cacheEntry.body, true, elapsedMs, mergedHeaders)
    }

    @JvmStatic
    fun nonNullList(collection: Collection<Any?>): ArrayList<Any> {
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
        // Double-checked lazy init. @Volatile makes the handler built inside the lock visible to
        // threads that skip it.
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
      // For example, combineHashes(5, 1) = 1 * 31 + 5 = 36.
      return hash * 31 + value
    }
  }
}
