// Kinds/members of TaskRunnable5 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.elvovia.ad.AdLoader
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.LoggerBase
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXJSBridge
import jp.co.draralor.nrkj.Main
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3Obj
import jp.co.evvetro.ppsdk.notice.control.PP3NNoticeController
import kotlin.jvm.functions.Function2
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.ExecutorService

/**
 * One Runnable serves many unrelated tasks. The priority byte picks the branch in run(), and each
 * branch casts mData1 to mData3 to its own types, so a wrong byte or argument order fails with
 * ClassCastException at run time, not at construction.
 */
class TaskRunnable5 : Runnable {

    @JvmField
    val priority: Byte

    @JvmField
    val mData2: Any?

    @JvmField
    val mData1: Any?

    @JvmField
    val mData3: Any?

    /**
     * The converter argument is not stored. Kinds 5 and 6 call EventConverter.convert statically.
     */
    constructor(
        mData1: EventDispatcher?,
        converter: EventConverter?,
        mData2: EventSource?,
        mData3: Any?,
        priority: Byte
    ) {
        this.priority = priority
        this.mData1 = mData1
        this.mData2 = mData2
        this.mData3 = mData3
    }

    // The kind given at construction selects which task runs.
    override fun run() {
        // Any value without its own branch, including out-of-range bytes, falls to else and is
        // cast to the evvetro types.
        when (priority.toInt()) {
            0 -> {
                val mData1 = mData1 as Throwable?
                val mData2 = mData2 as ResultCallbackHolder
                val mData3 = mData3 as List<*>?
                if (mData1 != null) {
                    mData2.callback.onError(mData1)
                } else {
                    mData2.callback.onResult(mData3)
                }
            }
            1 -> {

                val mData1 = mData1 as AdLoader
                val mData2 = mData2 as com.elvovia.ad.h
                val mData3 = mData3 as com.elvovia.ad.internal.context.h

                mData2.a(mData3)

                mData1.j.b(
                    com.elvovia.ad.internal.beacon.a(
                        mData3,
                        5,
                        com.elvovia.ad.internal.soundstate.a(1, 1, 1, mData1.d.a()),
                        0L,
                        0.0
                    )
                )
            }
            5 -> {
                val mData1 = mData1 as EventDispatcher
                val mData2 = mData2 as EventSource
                val mData3 = mData3 as EventPayload?

                mData1.deliverPayload(EventConverter.convert(mData2), mData3)
            }
            6 -> {
                val mData1 = mData1 as EventDispatcher
                val mData2 = mData2 as EventSource
                val mData3 = mData3 as EventStatus?

                mData1.deliverStatus(EventConverter.convert(mData2), mData3)
            }

            7 -> {
                val mData1 = mData1 as ArrayList<*>
                val mData2 = mData2 as DeliveredValue?
                val mData3 = mData3 as String?

                try {
                    var ndi: KeyedEntry? = null
                    // The first entry whose key equals mData3 is used. A null mData3 matches a
                    // null key, and with no match nothing is delivered.
                    for (n in mData1) {
                        if (
                            (n as KeyedEntry).key() == (mData3)
                        ) {
                            ndi = n
                            break
                        }
                    }
                    val receiver = ndi?.target()
                    // Only IllegalArgumentException is swallowed; a non-KeyedEntry element still
                    // throws.
                    receiver?.receive(mData2)
                } catch (ignored: IllegalArgumentException) {
                }
            }
            12 -> {

                val mData1 = mData1 as SwitchState
                val mData2 = mData2 as Runnable
                val mData3 = mData3 as Runnable

                // The switch is read when the task runs, not when it is built, and exactly one of
                // the two runnables runs.
                if (mData1.enabled) {
                    mData2.run()
                } else {
                    mData3.run()
                }
            }
            14 -> {
                val mData1 = mData1 as ToggleState
                val mData2 = mData2 as Runnable
                val mData3 = mData3 as Runnable

                if (mData1.enabled) {
                    mData2.run()
                } else {
                    mData3.run()
                }
            }
            22 -> {
                val target = this.mData1 as String
                val p3n = this.mData2 as PP3NNoticeController
                val request = this.mData3 as Intent

                PP3NNoticeController.a(target, p3n, request)
            }
            25 -> {
                val mData1 = mData1 as EntryHandler
                val mData2 = mData2 as EntryTarget
                val mData3 = mData3 as Map.Entry<*, *>
                mData1.handleEntry(mData2, mData3)
            }
            else -> {
                jp.co.evvetro.ppsdk.core.l3.s3access.b.a(
                    mData1 as jp.co.evvetro.ppsdk.core.l3.s3access.b,
                    mData2 as PP3CS3Obj,
                    mData3 as Function2<*, *, *>
                )
            }
        }
    }
}
