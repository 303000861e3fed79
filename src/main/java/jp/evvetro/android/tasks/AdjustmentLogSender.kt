package jp.evvetro.android.tasks

import android.content.Context
import jp.evvetro.android.j.a.SdkStatus

/**
 * Checks for logs whose send must be made up (written from PPScheduleReceiver's
 * confirmSendAdjustmentLog after a clock or locale change): the SDK the app runs sends again the
 * logs whose last send failed (LogSenderManager.resendLogWhenFailed).
 */
class AdjustmentLogSender private constructor(private val context: Context) {

    fun send() {
        SdkStatus.sdkContext(context).logSenderManager.resendLogWhenFailed()
    }

    companion object {
        @JvmStatic
        fun get(context: Context): AdjustmentLogSender = AdjustmentLogSender(context.applicationContext)
    }
}
