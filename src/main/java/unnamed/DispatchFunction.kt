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
 * Runs one of several bound actions chosen by mode. Receiver and argument are cast per mode, so a
 * pair that does not fit the mode throws ClassCastException when invoked.
 */
class DispatchFunction(
    val receiver: Any?,
    val argument: Any?,
    val mode: Byte
) : Function0<Any?> {

    /**
     * Modes 0 to 11 each have their own case; any other mode value falls through to the executor
     * case at the end.
     */
    override fun invoke(): Any? = when (mode.toInt()) {

        0 -> {
            // Mode 0: DispatchingLambda.invoke(ActionEvent)
            (receiver as DispatchingLambda).invoke(argument as ActionEvent)
            Unit
        }

        1 -> {
            // Mode 1: Create ContentRepository(context, contentId)
            val context = receiver as Context
            val contentId = argument as String
            ContentRepository(context, contentId)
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
