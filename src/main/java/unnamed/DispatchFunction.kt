/*
 * Mode 1 builds a ContentRepository from the receiver as a Context and the argument as a String,
 * and every other mode returns null.
 */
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

class DispatchFunction(
    val receiver: Any?,
    val argument: Any?,
    val mode: Byte
) : Function0<Any?> {

    override fun invoke(): Any? = when (mode.toInt()) {

        1 -> {
            // Mode 1: Create ContentRepository(context, contentId)
            val context = receiver as Context
            // Both casts throw ClassCastException on other types, so mode 1 needs a Context
            // receiver and a String argument.
            val contentId = argument as String
            ContentRepository(context, contentId)
        }

        // Mode 0 and the executor case are in DispatchFunctionUnreached.kt.
        else -> null
    }
}
