/*
 * Gathers small implementations of many callback interfaces in one class, plus two static helpers.
 * track hands out a DiscardingTrackSink, read returns -1 and createSeekMap gives an
 * UnseekableMapping. Both initializers take a ParcelFileDescriptor as source, getTime reads the
 * elapsed-realtime clock, build creates an ImageRequestManager, and zza turns a recognized-text
 * parcel into a RecognizedText. getTabRect computes one tab's indicator rectangle, which
 * setIndicatorBoundsForOffset computes for the two tabs an indicator moves between. buildRequest
 * chooses between a video and a preview output configuration.
 */
package unnamed

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.util.Size
import android.view.View
import com.google.android.gms.internal.mlkit_vision_text_common.zzbk
import com.google.android.gms.internal.mlkit_vision_text_common.zzr
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzy
import com.google.android.gms.internal.play_billing.zzkh
import com.google.android.material.tabs.TabLayout
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

open class MediaSourceHelper : RouteSearchApi, Callback3, ImageLoaderFactory, ProgressListener,
    TimeSource, MetadataSource, ViewInsetsHandler, zzu {

    companion object {
        /**
         * Returns the indicator bounds of [tab] in [tabLayout], measured from its visible
         * content unless the layout's flag asks for the whole tab.
         */
        @JvmStatic
        public fun getTabRect(tabLayout: TabLayout, tab: View?): RectF {
            // A null tab yields an empty RectF with all edges at zero.
            if (tab == null) {
                return RectF()
            }
            // When F is true or the view is not a TabItemView, the indicator spans the tab's full
            // layout bounds.
            if (tabLayout.F || tab !is TabItemView) {
                return RectF(tab.left.toFloat(), tab.top.toFloat(), tab.right.toFloat(), tab.bottom.toFloat())
            }
            val tabView = tab as TabItemView

            var contentLeft = 0
            var contentRight = 0
            var hasContent = false
            // Takes the horizontal union of the visible title, icon and badge views; hasContent
            // makes the first visible view seed the edges instead of comparing against the initial
            // zeros.
            for (view in listOf(tabView.titleView, tabView.iconView, tabView.badgeView)) {
                if (view != null && view.visibility == View.VISIBLE) {
                    contentLeft = if (hasContent) min(contentLeft, view.left) else view.left
                    contentRight = if (hasContent) max(contentRight, view.right) else view.right
                    hasContent = true
                }
            }
            // With no visible view both edges stay 0, so contentWidth is 0 and the minimum width
            // below takes over.
            val contentWidth = contentRight - contentLeft

            var contentTop = 0
            var contentBottom = 0
            // hasContent is reset so the vertical pass seeds from its own first visible view.
            hasContent = false
            for (view in listOf(tabView.titleView, tabView.iconView, tabView.badgeView)) {
                if (view != null && view.visibility == View.VISIBLE) {
                    contentTop = if (hasContent) min(contentTop, view.top) else view.top
                    contentBottom = if (hasContent) max(contentBottom, view.bottom) else view.bottom
                    hasContent = true
                }
            }
            // With no visible view contentHeight is 0 and the rectangle collapses to a line at the
            // tab's vertical center.
            val contentHeight = contentBottom - contentTop

            // Width never drops below 24 dp in pixels; for example, at a density where that is 48
            // px, 30 px of content widens to 48.
            val minWidth = AppHelper.dpToPx(24, tabView.context).toInt()
            val width = if (contentWidth < minWidth) minWidth else contentWidth
            // The box is centered on the tab's midpoint with integer halving: a tab from 100 to
            // 300 with width 48 gives left 176 and right 224, and a width of 49 gives the same two
            // edges.
            val left = (tabView.left + tabView.right) / 2 - width / 2
            val top = (tabView.top + tabView.bottom) / 2 - contentHeight / 2
            val right = (tabView.left + tabView.right) / 2 + width / 2
            val bottom = (tabView.top + tabView.bottom) / 2 + contentHeight / 2

            return RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        }

        /**
         * Builds the output configuration for the given [encoder]; set bits of [flags] make
         * the matching optional arguments fall back to their defaults.
         */
        @JvmStatic
        fun buildRequest(
            format: Int,
            flags: Int,
            encoder: MultiTypeHandler2?,
            dynamicRange: DynamicRangeProfile?,
            imageFormat: StreamUseCaseOption?,
            streamUseHint: StreamUseHintOption?,
            sensorPixelMode: SensorPixelModeOption?,
            size: Size,
            logicalCameraId: String?
        ): CameraConfig2? {
            // Each flag bit replaces one argument: 0x8 forces encoder TYPE_5_A, while 0x40, 0x80
            // and 0x100 set the dynamic range, stream-use hint and sensor pixel mode to null;
            // format, imageFormat, size and the camera id are never affected.
            val actualEncoder = if (flags and 0x8 != 0) MultiTypeHandler2.TYPE_5_A else encoder
            val actualDynamicRange = if (flags and 0x40 != 0) null else dynamicRange
            val actualStreamUseHint = if (flags and 0x80 != 0) null else streamUseHint
            val actualSensorPixelMode = if (flags and 0x100 != 0) null else sensorPixelMode
            // Both configurations receive this empty list as their last argument.
            val emptyList = listOf<Any?>()

            // Because && binds tighter than ||, TYPE_5_C and TYPE_5_B always yield a VideoConfig,
            // while TYPE_5_E and TYPE_5_F do so only when SDK_INT is at least 0x23 (35); below
            // that they fall through to the check below.
            return if (actualEncoder == MultiTypeHandler2.TYPE_5_C ||
                actualEncoder == MultiTypeHandler2.TYPE_5_B ||
                (actualEncoder == MultiTypeHandler2.TYPE_5_E ||
                        actualEncoder == MultiTypeHandler2.TYPE_5_F) &&
                Build.VERSION.SDK_INT >= 0x23
            ) {
                VideoConfig(
                    size,
                    format,
                    logicalCameraId,
                    actualEncoder,
                    imageFormat,
                    actualDynamicRange,
                    actualStreamUseHint,
                    actualSensorPixelMode,
                    emptyList
                )
            } else {
                // Only TYPE_5_A gets a PreviewConfig, which takes no encoder argument; for
                // example, flags 0x48 yield a PreviewConfig with a null dynamic range whatever
                // encoder was passed.
                if (actualEncoder == MultiTypeHandler2.TYPE_5_A) {
                    PreviewConfig(
                        size,
                        format,
                        logicalCameraId,
                        imageFormat,
                        actualDynamicRange,
                        actualStreamUseHint,
                        actualSensorPixelMode,
                        emptyList
                    )
                } else {
                    // Any other encoder, including null or TYPE_5_E and TYPE_5_F below that SDK
                    // level, reaches MultiHandler.throwIllegalState, and null is returned after
                    // that call.
                    MultiHandler.throwIllegalState("Check failed.")
                    null
                }
            }
        }
    }

    override fun track(id: Int, type: Int): TrackSink {
        return DiscardingTrackSink()
    }

    override fun read(input: ExtractorReader): Long {
        return -1L
    }

    /**
     * value must be a zzkh; any other type makes the cast throw ClassCastException.
     */
    override fun apply(value: Any?): Any? {
        return (value as zzkh).zzQ()
    }

    override fun createSeekMap(): SeekMapping {
        return UnseekableMapping(-9223372036854775807L)
    }

    override fun reset() {}

    @Throws(IOException::class)
    override fun initializeExtractor(extractor: MediaExtractor, source: Any?) {
        // source must be a ParcelFileDescriptor; its file descriptor goes to the extractor, whose
        // setDataSource can throw IOException.
        extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    override fun startSeek(position: Long) {}

    override fun handleMessage(what: Int, payload: Any?) {}

    override fun getTime(): Long {
        // elapsedRealtime is monotonic and includes deep sleep, so changes to the wall clock do
        // not shift it.
        return SystemClock.elapsedRealtime()
    }

    override fun build(
        glide: com.bumptech.glide.a,
        lifecycle: LifecycleHolder,
        treeNode: RequestManagerNode,
        context: Context
    ): ImageRequestManager {
        return ImageRequestManager(glide, lifecycle, treeNode, context)
    }

    override fun initializeRetriever(retriever: MediaMetadataRetriever, source: Any?) {
        // Uses the same cast as initializeExtractor, so the source must again be a
        // ParcelFileDescriptor.
        retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    open fun setIndicatorBoundsForOffset(
        tabLayout: TabLayout,
        startTab: View?,
        endTab: View?,
        offset: Float,
        indicator: Drawable
    ) {
        // Both rectangles come from getTabRect, so a null tab contributes an empty rectangle at 0.
        val startRect = getTabRect(tabLayout, startTab)
        val endRect = getTabRect(tabLayout, endTab)
        // Only left and right are passed with offset through AnimationMath.lerp, truncated from
        // Float to Int; top and bottom are kept from the drawable's current bounds.
        indicator.setBounds(
            AnimationMath.lerp(offset, startRect.left.toInt(), endRect.left.toInt()),
            indicator.bounds.top,
            AnimationMath.lerp(offset, startRect.right.toInt(), endRect.right.toInt()),
            indicator.bounds.bottom
        )
    }

    override fun seekMap(seekMap: SeekMapping) {}

    override fun endTracks() {}

    override fun zza(value: Any?): Any? {
        val parcel = value as zzr
        val defaults = TextOptions.DEFAULT
        // Corner points come from parcel.zzb, and the bounding box is derived from those same
        // points, so both describe one region.
        val points = TextGeometry.cornerPoints(parcel.zzb)
        // When zzy.zzb returns true for a field, text falls back to an empty string and language
        // to "und", the standard tag for an undetermined language.
        val text = if (zzy.zzb(parcel.zzd)) "" else parcel.zzd
        val rect = TextGeometry.boundingBox(points)
        val language = if (zzy.zzb(parcel.zzf)) "und" else parcel.zzf
        val confidence = parcel.zzb.zze
        zzbk.zzh()
        return RecognizedText(text, rect, points, language)
    }
}
