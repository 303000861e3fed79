package jp.co.evvetro.ppsdk.notice.interfaces

import android.os.HandlerThread
import com.google.firebase.messaging.RemoteMessage

/**
 * Implemented by NoticeController.
 */
interface PP3NNotificationProcManagerIF {
    fun onRemotePushNotification(message: RemoteMessage)
    fun updateState(thread: HandlerThread)
}
