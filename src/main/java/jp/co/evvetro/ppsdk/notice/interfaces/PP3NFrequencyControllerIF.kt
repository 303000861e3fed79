package jp.co.evvetro.ppsdk.notice.interfaces

import java.util.Date
import org.json.JSONObject
import android.os.HandlerThread

/**
 * Implemented by NoticeFrequencyController.
 */
interface PP3NFrequencyControllerIF {
    fun checkAppFrequency(deliveryId: Int, currentTime: Date): PP3NFrequencyCheckResult
    fun checkNoticeFrequency(deliveryId: Int, metaData: JSONObject, currentTime: Date): PP3NFrequencyCheckResult
    fun updateState(handlerThread: HandlerThread)
}
