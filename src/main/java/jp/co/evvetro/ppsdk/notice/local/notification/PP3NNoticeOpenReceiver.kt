/*
 * Handles notification taps by copying the tapped notification's extras into a new Intent tagged
 * "doNoticeTap" and handing it to the shared notice controller. Notifications whose
 * "pp3_notification_flg" extra is not true are only logged. Any Exception is logged here rather
 * than thrown out of onReceive.
 */
package jp.co.evvetro.ppsdk.notice.local.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import jp.co.evvetro.ppsdk.core.PPSDKManager
import jp.co.evvetro.ppsdk.notice.control.NoticeControllerHolder

class PP3NNoticeOpenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        try {
            if (intent == null) return
            // The returned manager is discarded; the call only runs for its effects, before the
            // controller is fetched.
            PPSDKManager.sharedManager(context)
            val controller = NoticeControllerHolder.getInstance()
            controller.mSdkContext?.debugLogGenerator?.generateDebugLog("debug", "通知クリック検知", null)
            // A missing flag reads as false, so only intents that set it to true are forwarded.
            if (intent.getBooleanExtra("pp3_notification_flg", false) == true) {
                val noticeServiceProcKind = "doNoticeTap"
                val noticeId = intent.getStringExtra("notification_id")
                val title = intent.getStringExtra("notification_title")
                val message = intent.getStringExtra("notification_message")
                val openUrl = intent.getStringExtra("notification_url")
                val triggerKind = intent.getStringExtra("trigger_kind")
                // Missing trigger IDs become -1, and that -1 is copied on, so the new intent
                // always carries both int extras.
                val triggerDetId = intent.getIntExtra("trigger_id", -1)
                val triggerTagNo = intent.getIntExtra("trigger_tag_id", -1)
                val triggerEvent = intent.getStringExtra("trigger_event")

                val pushStartDate = intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushStart")
                val pushEndDate = intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushEnd")

                // The new intent has no action or target; it only carries the copied extras plus
                // the proc kind.
                val newIntent = Intent()
                newIntent.putExtra("noticeServiceProcKind", noticeServiceProcKind)
                newIntent.putExtra("notification_id", noticeId)
                newIntent.putExtra("notification_title", title)
                newIntent.putExtra("notification_message", message)
                newIntent.putExtra("notification_url", openUrl)
                newIntent.putExtra("trigger_kind", triggerKind)
                newIntent.putExtra("trigger_id", triggerDetId)
                newIntent.putExtra("trigger_tag_id", triggerTagNo)
                newIntent.putExtra("trigger_event", triggerEvent)
                newIntent.putExtra("jp.evvetro.ppsdk3.android.notice.pushStart", pushStartDate)
                newIntent.putExtra("jp.evvetro.ppsdk3.android.notice.pushEnd", pushEndDate)
                // String extras that were missing are copied as null.
                controller.onNotificationClickReceive(newIntent)
            } else {
                controller.mSdkContext?.debugLogGenerator?.generateDebugLog("debug", "通知クリック検知処理中断(PP3以外の通知)", null)
            }
        } catch (e: Exception) {
            // The stack trace goes to logcat; the message block after it does nothing.
            Log.e("PP3NNoticeOpenReceiver", "notification tap handling failed", e)
            e.message?.let {
            }
        }
    }
}
