/*
 * Declares activity handling: read detections from an Intent, pick an Int type, build a log.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.content.Intent
import android.os.HandlerThread

interface PP3CActivityDataManagerIF {
    fun updateState(sdkMainThread: HandlerThread)
    fun detectActivityData(intent: Intent)
    fun determineActivityType(): Int
    fun generateActivityLog()
}
