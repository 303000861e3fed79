package jp.co.evvetro.ppsdk.core.interfaces

import android.content.Intent
import android.os.HandlerThread

/**
 * Keeps the locations delivered to the SDK in the location DB.
 */
interface PP3CLocationLogGeneratorIF {
    fun updateLocation(intent: Intent)
    fun updateState(sdkThread: HandlerThread)
}
