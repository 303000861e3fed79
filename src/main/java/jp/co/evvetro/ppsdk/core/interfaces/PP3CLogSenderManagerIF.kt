package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread

/**
 * Implemented by LogSenderManager.
 */
interface PP3CLogSenderManagerIF {
    fun sendRTLogs()
    fun addBeforeLogSendCallback(signature: String, proc: () -> Any?)
    fun delBeforeLogSendCallback(signature: String)
    fun resendLogWhenFailed()
    fun updateState(helperHandleThread: HandlerThread)
}
