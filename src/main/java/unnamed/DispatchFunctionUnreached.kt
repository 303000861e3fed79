// Kinds/members of DispatchFunction that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.os.Build
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.collections.singleOrNull
import kotlin.collections.emptyMap

/**
 * Mode 0 and the executor case (any mode above 11) of DispatchFunction, moved here unchanged.
 */
class DispatchFunctionUnreached(
    val receiver: Any?,
    val argument: Any?,
    val mode: Byte
) : Function0<Any?> {

    override fun invoke(): Any? = when (mode.toInt()) {

        0 -> {
            // Mode 0: DispatchingLambda.invoke(ActionEvent)
            (receiver as DispatchingLambda).invoke(argument as ActionEvent)
            Unit
        }
        else -> {
            // Default: reuse the configured executor, or create a single camera thread and hand it to the tracker
            val buffer3 = receiver as Buffer3
            val tracker = argument as ExecutorStateListener
            var executor = buffer3.options.executor
            // A configured executor is used as it is and never registered. Only the executor
            // created here goes to the tracker. One thread keeps camera work in order.
            if (executor == null) {
                val executorResult = ExecutorFactory.threadNamer(ExecutorFactory.DEFAULT, "CXCP-Camera-E")
                executor = Executors.newFixedThreadPool(1, NamedThreadFactory2(-3, executorResult))
                tracker.register(ExecutorCategory.THREAD, PostedActionRunnable(27.toByte(), executor))
            }
            executor
        }
    }
}
