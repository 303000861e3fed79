package unnamed

/*
 * Library copies moved unchanged out of LanguageUtils, left out of the build: the libraries are on
 * the class path whole and no app code makes these kinds or calls these members. Copies of:
 * kotlinx-coroutines (ThreadContext, channel collect, continuation holder),
 * guava/concurrent-futures (getUninterruptibly), recyclerview (ScrollbarHelper),
 * constraintlayout-core (MotionLayout splines), androidx.core (ResourcesCompat ColorStateList
 * cache), media3 (BitmapUtil.decodeSampledBitmap).
 */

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
 * Base for the curves returned by createSpline. getValue returns 0.0 unless a subclass overrides
 * it.
 */
abstract class LanguageUtilsLibraryCopies {
    companion object {
        @JvmStatic
        fun createInstance(): ContinuationHolder {
            return ContinuationHolder(null)
        }

        @JvmStatic
        suspend fun awaitFuture(future: ListenableFuture<*>): Any? {
            try {
                // An already completed future is read without suspending. An ExecutionException is
                // unwrapped so the caller sees the original cause.
                if (future.isDone) {
                    return BaseRecord.getUninterruptibly(future)
                }
            } catch (e2: ExecutionException) {
                throw e2.cause!!
            }
            // 使用 suspend 挂起协程
            return suspendCancellableCoroutine { continuation: CancellableContinuation<Any?> ->
                var listener = TaggedRunnable(future, continuation)
                // The listener resumes the continuation when the future completes. The
                // cancellation handler below links coroutine cancellation back to the future.
                future.addListener(listener, DirectCallExecutor.INSTANCE)
                // 处理协程取消
                continuation.invokeOnCancellation(CancelOnInterrupt(4.toByte(), future))
            }
        }

        @JvmStatic
        suspend fun <T, R> invokeWithContext(context: CoroutineContext, param: T, countOrElement: Any?, block: suspend (T) -> R): R {
            val oldValue = ThreadContextUtils.updateThreadContext(context, countOrElement)
            try {
                // Runs the block undispatched in the given context
                return suspendCoroutineUninterceptedOrReturn { continuation ->
                    block.startCoroutineUninterceptedOrReturn(param, ContextFrameContinuation(continuation, context))
                }
            } finally {
                ThreadContextUtils.restoreThreadContext(context, oldValue)
            }
        }

        @JvmStatic
        fun getItemCountBetween(
            state: ItemCounter,
            orientationHelper: ScrollOrientationHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            smoothScrollbarEnabled: Boolean
        ): Int {
            if (layoutManager.childCount == 0 || state.getItemCount() == 0 ||
                startChild == null || endChild == null) {
                return 0
            }
            if (!smoothScrollbarEnabled) {
                // Without smooth scrolling the extent is the inclusive number of positions between
                // the two children. Example: positions 10 and 19 give 10.
                return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
            }
            val trackedDistance = orientationHelper.getEndWithMargin(endChild) -
                    orientationHelper.getStartWithMargin(startChild)
            // The pixel span is capped at the space inside the padding, so partly clipped edge
            // children cannot push the extent past the viewport.
            return Math.min(orientationHelper.getSpaceWithoutPadding(), trackedDistance)
        }

        @JvmStatic
        fun getScrollOffsetBetween(
            state: ItemCounter,
            orientationHelper: ScrollOrientationHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            smoothScrollbarEnabled: Boolean,
            reverseLayout: Boolean
        ): Int {
            if (layoutManager.childCount == 0 || state.getItemCount() == 0 ||
                startChild == null || endChild == null) {
                return 0
            }
            val minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
            val actualMax = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
            // With reverseLayout the offset counts the items after the last visible one, otherwise
            // the items before the first. Example: 100 items with positions 10..19 visible gives
            // 10 unreversed and 80 reversed.
            val effectiveMax = if (reverseLayout) Math.max(0, state.getItemCount() - actualMax - 1) else Math.max(0, minPosition)
            if (!smoothScrollbarEnabled) {
                return effectiveMax
            }
            val trackedDistance = orientationHelper.getEndWithMargin(endChild) -
                    orientationHelper.getStartWithMargin(startChild)
            val itemCount = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
            val scrollPerItem = Math.abs(trackedDistance).toFloat() / itemCount
            // Scales the item offset by the average pixel size of the visible items, then adds how
            // far the first child sits past the start padding. Example: 10 items spanning 500 px
            // gives 50 px each, so an offset of 10 items becomes 500 plus the padding term.
            return Math.round((effectiveMax * scrollPerItem) + (orientationHelper.getPaddingStart() - orientationHelper.getStartWithMargin(startChild)))
        }

        @JvmStatic
        fun getScrollExtentBetween(
            state: ItemCounter,
            orientationHelper: ScrollOrientationHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            smoothScrollbarEnabled: Boolean
        ): Int {
            if (layoutManager.childCount == 0 || state.getItemCount() == 0 ||
                startChild == null || endChild == null) {
                return 0
            }
            if (!smoothScrollbarEnabled) {
                // Without smooth scrolling the whole range is measured in items, not pixels.
                return state.getItemCount()
            }
            val trackedDistance = orientationHelper.getEndWithMargin(endChild) -
                    orientationHelper.getStartWithMargin(startChild)
            val itemCount = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
            // Estimates the full content length as the average visible item size times the item
            // count. Example: 500 px over 10 items with 100 items in total gives 5000.
            return ((trackedDistance.toFloat() / itemCount) * state.getItemCount()).toInt()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeSampledBitmap(length: Int, maxSize: Int, data: ByteArray): Bitmap {
            val options: BitmapFactory.Options?
            if (maxSize != -1) {
                options = BitmapFactory.Options()
                options!!.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(data, 0, length, options)
                var maxDimension = Math.max(options!!.outWidth, options!!.outHeight)
                options.inJustDecodeBounds = false
                options.inSampleSize = 1
                // inSampleSize doubles until the larger side fits within maxSize. Example: 4000 px
                // with maxSize 1000 gives a sample size of 4. A maxSize of -1 decodes at full
                // size. Only the first length bytes of data are read.
                while (maxDimension > maxSize) {
                    options.inSampleSize *= 2
                    maxDimension /= 2
                }
            } else {
                options = null
            }
            var bitmap: Bitmap? = BitmapFactory.decodeByteArray(data, 0, length, options)
            options?.inSampleSize = 1
            if (bitmap != null) {
                val degrees =
                    ByteArrayInputStream(data).use { input ->
                        val exif = ExifReader(input)
                        // EXIF orientations 3 and 4 rotate 180, 6 and 7 rotate 90, and 5 and 8
                        // rotate 270. The mirrored variants 2, 4, 5 and 7 are only rotated, never
                        // flipped.
                        when (exif.getIntAttribute(1, "Orientation")) {
                            3, 4 -> 180
                            5, 8 -> 270
                            6, 7 -> 90
                            else -> 0
                        }
                    }
                if (degrees != 0) {
                    val matrix = Matrix()
                    matrix.postRotate(degrees.toFloat())
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap!!.width, bitmap.height, matrix, false)
                }
                return bitmap!!
            }
            // A null decode result always ends in a DecodeException. The method never returns
            // null.
            throw DecodeException.create("Could not decode image data", IllegalStateException())

        }

        @JvmStatic
        suspend fun <T> collectChannel(flow: FlowCollector2<T>, channel: ChannelReader<T>, cancelConsumed: Boolean) {
            // A ThrowingEmitter carries a stored error. It is rethrown before the channel is
            // touched.
            if (flow is ThrowingEmitter) {
                throw flow.error
            }
            var cause: Throwable? = null
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    flow.emit(iterator.next())
                }
            } catch (e: Throwable) {
                cause = e
                throw e
            } finally {
                // With cancelConsumed the channel is always cancelled on exit. On normal
                // completion the cause is null. A failure is passed on as a CancellationException,
                // wrapped only when it is not one already, so the original error stays reachable
                // as its cause.
                if (cancelConsumed) {
                    if (cause == null) {
                        channel.cancel(null)
                    } else {
                        val ce = (cause as? CancellationException) ?: CancellationException("Channel was consumed, consumer had failed").apply {
                                initCause(cause)
                            }
                        channel.cancel(ce)
                    }
                }
            }
        }

        @JvmStatic
        fun createSpline(type: Int, timePoints: DoubleArray, values: Array<DoubleArray>): LanguageUtils {
            // A single time point always becomes type 2, a one-segment curve holding that point's
            // values. The values array must have one entry per time point.
            val adjustedType = if (timePoints.size == 1) {
                2
            } else {
                type
            }
            return when (adjustedType) {
                0 -> PolynumalSpline(timePoints, values)
                2 -> {
                    val firstTimePoint = timePoints[0]
                    val firstValue = values[0]
                    val signalizedCurve = SingleSegmentSpline()
                    signalizedCurve.time = firstTimePoint
                    signalizedCurve.values = firstValue
                    signalizedCurve
                }
                else -> {
                    val splineCurve = SplineCurve()
                    val dimensions = values[0].size
                    splineCurve.first = DoubleArray(dimensions)
                    splineCurve.times = timePoints
                    splineCurve.values = values
                    if (dimensions > 2) {
                        var previousX = 0.0
                        var index = 0
                        while (index < timePoints.size) {
                            val x = values[index]
                            if (index > 0) {
                                val distance = Math.hypot(x[0] - previousX, x[0] - previousX)
                            }
                            previousX = x[0]
                            index++
                        }
                    }
                    splineCurve
                }
            }
        }

        @JvmStatic
        @SuppressLint("PrivateResource")
        fun loadColorStateList(id: Int, context: Context): ColorStateList? {
            val resources = context.resources
            val theme = context.theme
            val cacheKey = ResourcesThemeKey(resources, theme)
            // Entries are grouped per resources and theme pair, then by resource id. A hit counts
            // only if the configuration is unchanged and the theme hash matches, with 0 standing
            // for a null theme.
            synchronized(ColorStateListCache.lock) {
                val cachedEntries = ColorStateListCache.cache.get(cacheKey) as SparseArray<*>?
                if (cachedEntries != null && cachedEntries.size() > 0) {
                    val cacheEntry = cachedEntries.get(id) as CacheEntry5?
                    if (cacheEntry != null) {
                        if (cacheEntry.configuration.equals(resources.configuration)
                            && (theme == null && cacheEntry.themeHash == 0 || theme != null
                                    && cacheEntry.themeHash == theme.hashCode())
                        ) {
                            return cacheEntry.colorStateList
                        }
                        // Configuration or Theme no longer matches, drop the stale entry
                        cachedEntries.remove(id)
                    }
                }
            }
            // A single TypedValue is reused through get and set instead of being allocated on
            // every call.
            val value = ColorStateListCache.typedValue.get() as TypedValue?
                ?: TypedValue().also { ColorStateListCache.typedValue.set(it) }
            resources.getValue(id, value, true)
            val inflatedComplexColor: ColorStateList?
            if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
                val csl = resources.getXml(id)
                inflatedComplexColor = try {
                    ColorStateListInflater.createFromXml(resources, csl, theme)
                } catch (e: Exception) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
                    null
                }
            } else {
                inflatedComplexColor = null
            }
            // Only lists inflated here are cached. The lock is not held during inflation, so two
            // callers may both inflate, and append keeps the later entry.
            if (inflatedComplexColor != null) {
                synchronized(ColorStateListCache.lock) {
                    @Suppress("UNCHECKED_CAST")
                    var entries: SparseArray<CacheEntry5>? = ColorStateListCache.cache.get(cacheKey) as SparseArray<CacheEntry5>?
                    if (entries == null) {
                        entries = SparseArray()
                        ColorStateListCache.cache.put(cacheKey, entries)
                    }
                    entries!!.append(id, CacheEntry5(inflatedComplexColor, cacheKey.resources.configuration, theme))
                }
                return inflatedComplexColor
            } else {
                return resources.getColorStateList(id, theme)
            }
        }
    }
}
