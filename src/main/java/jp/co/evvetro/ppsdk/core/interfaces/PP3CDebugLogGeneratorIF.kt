package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread

/**
 * Implemented by DebugLogWriter.
 */
interface PP3CDebugLogGeneratorIF {
    fun updateState(thread: HandlerThread): Unit
    fun setupCallback(): Unit
    fun generateDebugLog(level: String, message: String, e: Throwable?): Long
    fun storeErrorLog(e: Throwable): Unit
    fun storeErrorHandlerLog(e: Throwable): Unit
}
