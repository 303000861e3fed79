/*
 * Provides notification helpers for the notice code: obtaining a messaging device token, choosing
 * the label shown for notices, and creating the notification channel. ensureNotificationChannel
 * calls getAppLabel to name the channel it creates. fetchDeviceToken compares a freshly fetched
 * token with the one held by the SDK's user data accessor. Token failures are turned into a
 * sentinel return value rather than thrown.
 */
package jp.co.evvetro.ppsdk.notice.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.fcm.FcmLock
import jp.co.evvetro.ppsdk.notice.fcm.FirebaseAppHelper
import androidx.core.app.NotificationManagerCompat

object NoticeUtils {

    /**
     * Returns null only when notifications are disabled for the app. Every token failure,
     * including a null resolved app, yields the string "device_token_error" instead, so callers
     * must check for both results.
     */
    fun fetchDeviceToken(context: Context, sdkContext: PP3CSDKContextIF): String? {
        return try {
            val appContext = sdkContext.getApplicationContext()
            if (!NotificationManagerCompat.from(appContext).areNotificationsEnabled()) return null

            // The app is resolved while holding FcmLock.LOCK, so this step never runs at the same
            // time as other code synchronized on that lock.
            val firebaseApp = synchronized(FcmLock.LOCK) {
                FirebaseAppHelper.resolveApp(context, sdkContext)
            }
            val messaging = firebaseApp!!.get(FirebaseMessaging::class.java)

            var token: String
            try {
                val task = messaging.getToken()
                // Tasks.await blocks the calling thread until the task finishes, and it throws
                // when called on the main thread. That exception ends in the error string through
                // the catch below.
                Tasks.await(task)
                if (!task.isSuccessful()) return "device_token_error"
                token = task.getResult()
            } catch (e: Exception) {
                e.message
                sdkContext.getDebugLogGenerator().storeErrorLog(e)
                return "device_token_error"
            }

            val existing = sdkContext.getUserDataAccessor().deviceToken
            // If a token was stored before and the new one differs, the token is deleted and
            // requested again, and the second result is returned. With no stored token, the first
            // result is returned as is, and this method never writes the token back.
            if (existing != null && token != existing) {
                try {
                    val deleteTask = messaging.deleteToken()
                    Tasks.await(deleteTask)
                    deleteTask.isSuccessful() // result is not checked
                } catch (e: Exception) {
                    e.message
                }
                try {
                    val retryTask = messaging.getToken()
                    Tasks.await(retryTask)
                    token = if (retryTask.isSuccessful()) retryTask.getResult() else "device_token_error"
                } catch (e: Exception) {
                    e.message
                    sdkContext.getDebugLogGenerator().storeErrorLog(e)
                    token = "device_token_error"
                }
            }
            token
        } catch (e: Exception) {
            e.message
            "device_token_error"
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppLabel(sdkContext: PP3CSDKContextIF): String {
        val context = sdkContext.getApplicationContext()
        return try {
            sdkContext.getAppSettingAccessor().getNoticeLabel()
        } catch (e: RuntimeException) {
            val applicationInfo = context.getApplicationInfo()
            val labelRes = applicationInfo.labelRes
            // A labelRes of 0 means the label is held as plain text in nonLocalizedLabel rather
            // than as a string resource.
            val baseLabel = if (labelRes == 0) {
                applicationInfo.nonLocalizedLabel.toString()
            } else {
                context.getString(labelRes)
            }
            baseLabel + "からのお知らせ"
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun ensureNotificationChannel(sdkContext: PP3CSDKContextIF) {
        val manager = sdkContext.getApplicationContext()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when its ID is absent, so changing the label or settings
        // here does not alter a channel that already exists.
        if (manager.getNotificationChannel("jp.evvetro.ppsdk3.android.notice.ChannelId") == null) {
            val label = getAppLabel(sdkContext)
            val channel = NotificationChannel(
                "jp.evvetro.ppsdk3.android.notice.ChannelId",
                label,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // VISIBILITY_PRIVATE still shows the notice on a secure lock screen but hides its
            // content.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
            manager.createNotificationChannel(channel)
        }
    }
}
