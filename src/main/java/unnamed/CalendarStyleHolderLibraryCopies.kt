package unnamed

/*
 * Library copies moved unchanged out of CalendarStyleHolder, left out of the build: the libraries
 * are on the class path whole and no app code makes these kinds or calls these members. Copies of:
 * material (datepicker CalendarStyle), androidx.work (WorkManagerImpl-style constructor),
 * camera-camera2-pipe (lookupOrCompute).
 */

import jp.co.draralor.nrkj.R
import android.content.Context
import android.graphics.Paint
import androidx.work.impl.WorkDatabase
import com.google.android.material.datepicker.k
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The slots are untyped; lookupOrCompute casts them to concrete types, so it works only on an
 * instance whose slots hold those types and fails with a cast error otherwise.
 */
class CalendarStyleHolderLibraryCopies {
    var rangeBackground: Any? = null
    var selectedDayBackground: Any? = null
    var todayBackground: Any? = null
    var headerBackground: Any? = null
    var dayTextStyle: Any? = null
    var headerTextStyle: Any? = null
    var dayBackground: Any? = null
    var paint: Any? = null

    constructor(context: Context) {
        // The resolved theme attribute's data is used as the style resource for the
        // styled-attribute lookup.
        context.obtainStyledAttributes(AppUtils2.resolveThemeAttrOrThrow(context, 
        
R.attr.materialCalendarStyle, k::class.java.canonicalName).data, 
        SpringStyleable.MATERIAL_CALENDAR).apply {
            // Indices are positions in SpringStyleable.MATERIAL_CALENDAR, so they must follow that
            // array's order; an unset attribute yields resource id 0.
            rangeBackground = JsonWriter.fromResource(getResourceId(4, 0), context)
            dayBackground = JsonWriter.fromResource(getResourceId(2, 0), context)
            selectedDayBackground = JsonWriter.fromResource(getResourceId(3, 0), context)
            todayBackground = JsonWriter.fromResource(getResourceId(5, 0), context)
            val colors = Checks.getColorStateList(context, this, 7)
            headerBackground = JsonWriter.fromResource(getResourceId(9, 0), context)
            dayTextStyle = JsonWriter.fromResource(getResourceId(8, 0), context)
            headerTextStyle = JsonWriter.fromResource(getResourceId(10, 0), context)
            paint = Paint().apply {
                color = colors.defaultColor
            }
            // Recycled only after every read, because the TypedArray must not be used after
            // recycle.
            recycle()
        }
    }

    constructor(context: Context, rangePaint: WorkConfig?, selectedDayPaint: WorkExecutor?, dayPaint: ForegroundTracker, dayBackground: WorkDatabase?, rangeSelectorPaint: WorkSpecInfo?, dayTextPaint: ArrayList<*>?) {
        this.rangeBackground = rangePaint
        this.selectedDayBackground = selectedDayPaint
        this.todayBackground = dayPaint
        this.headerBackground = dayBackground
        this.dayTextStyle = rangeSelectorPaint
        this.headerTextStyle = dayTextPaint
        // Keeps the application context rather than the given one, so the holder does not keep a
        // shorter-lived context alive.
        this.dayBackground = context.applicationContext
        this.paint = ExtrasHolder(5.toByte())
    }

    suspend fun lookupOrCompute(sha256: String, inflight: Int, recentLimit: Long, moduleSource: ModuleSource, compute: ComputeCallback):
            Any? {
        val store = selectedDayBackground as PageCacheStore
        // 登録済みのエントリがなければ別のコンテキストで取得する
        val entry = (synchronized(store.entries) {
            store.entries[sha256] as CacheEntry2?
        } ?: CoroutineLauncher.withContext(store.executors.dispatcher, BlockRunner(store, sha256, 
        null, 
        4))) as CacheEntry2
        // The pair's first and second values are passed as the last two constructor arguments.
        val pair = headerTextStyle as ValuePair
        val cameraStateHolder = CameraStateHolder(
            sha256, 
            entry, 
            inflight, 
            recentLimit, 
            dayTextStyle as RuntimeSettings, 
            todayBackground as SessionConfig, 
            moduleSource, 
            headerBackground as Graph, 
            dayBackground as Params, 
            compute, 
            pair.first, 
            pair.second
        )
        // The compute block starts undispatched on the caller's thread; if it finishes without
        // suspending, its value is returned directly.
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            val scope = ImageSaveContinuation(continuation, continuation.context)
            ComparisonStrings.startUndispatched(scope, 
            true, scope, 
            ComputeBlock(this, sha256, cameraStateHolder, 
            null))
        }
    }
}
