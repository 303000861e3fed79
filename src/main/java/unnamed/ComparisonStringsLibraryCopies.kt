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
abstract class ComparisonStringsLibraryCopies {
    companion object {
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
    fun copyToHardware(bitmap: Bitmap): Bitmap {
      val gainmap = bitmap.gainmap
      if (gainmap != null && gainmap.gainmapContents.config == Bitmap.Config.ALPHA_8) {
        bitmap.gainmap = GainmapUtil.copyGainmap(gainmap)
      }
      // The returned bitmap is an immutable HARDWARE copy, and the input bitmap is left in place.
      return bitmap.copy(Bitmap.Config.HARDWARE, false)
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
        ObjectAnimator.ofFloat(view, "elevation", *floatArrayOf(0f)).setDuration(duration.toLong())
      )
      stateList.addState(
        intArrayOf(android.R.attr.state_enabled),
        ObjectAnimator.ofFloat(view, "elevation", *floatArrayOf(elevation)).setDuration(duration.toLong())
      )
      stateList.addState(
        intArrayOf(),
        ObjectAnimator.ofFloat(view, "elevation", *floatArrayOf(0f)).setDuration(0)
      )
      view.stateListAnimator = stateList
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
    fun checkMainThread() {
      if (Looper.myLooper() != Looper.getMainLooper()) {
        MultiHandler.throwIllegalArgument("You must call this method on the main thread")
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
    }
}
