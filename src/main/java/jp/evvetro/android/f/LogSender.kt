package jp.evvetro.android.f

import android.content.Context
import jp.evvetro.android.j.a.SdkStatus

/**
 * The older SDK's log send (written from its callers: PPScheduleReceiver's time-adjusted log
 * alarm and PPJobService's adjust-log job): sends the pending logs of the SDK the app runs to the
 * SDK's log server (its LogSenderManager). The log type names the job that asked for the send;
 * the SDK sends every pending type together.
 */
class LogSender private constructor(private val context: Context) {

    fun send(logType: String?) {
        SdkStatus.sdkContext(context).logSenderManager.sendLogs(false)
    }

    companion object {
        @JvmStatic
        fun get(context: Context): LogSender = LogSender(context.applicationContext)
    }
}
