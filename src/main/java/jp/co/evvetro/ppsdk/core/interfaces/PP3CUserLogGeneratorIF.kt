package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread

/**
 * Implemented by UserLogCollector.
 */
interface PP3CUserLogGeneratorIF {
    fun addUserLogGeneratorCallback(id: String, call: () -> Any)
    fun delUserLogGeneratorCallback(id: String)
    fun generateUserLog() : Long
    fun updateState(workThread: HandlerThread)
}
