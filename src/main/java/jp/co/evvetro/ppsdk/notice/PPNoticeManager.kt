/*
 * Gives the host app static entry points for Firebase Cloud Messaging callbacks, notice taps and
 * notice-log sending, all marked @JvmStatic so Java callers can use them without an instance. Each
 * entry point first calls PPSDKManager.sharedManager(context) and only then reads the shared
 * controller from NoticeControllerHolder, so that order must be kept in any new entry point. Most
 * callbacks only write a debug log through the SDK context, while message receipt, token refresh,
 * taps and log sending are forwarded to the controller.
 */
package jp.co.evvetro.ppsdk.notice

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.google.firebase.messaging.RemoteMessage

import jp.co.evvetro.ppsdk.core.PPSDKManager
import jp.co.evvetro.ppsdk.notice.control.NoticeControllerHolder

object PPNoticeManager {
    /**
     * 通知メッセージ削除
     */
    @JvmStatic
    fun onDeletedMessages(context: Context){
        PPSDKManager.sharedManager(context)
        NoticeControllerHolder.getInstance().mSdkContext?.debugLogGenerator
            ?.generateDebugLog("debug", "通知IF onDeletedMessages", null)
    }

    /**
     * 通知受信
     */
    @JvmStatic
    fun onMessageReceived(context: Context, message: RemoteMessage) : Boolean {
        PPSDKManager.sharedManager(context)
        val controller = NoticeControllerHolder.getInstance()
        val from = message.from
        val firebaseSenderID = controller.mSdkContext?.appSettingAccessor?.firebaseSenderID ?: ""
        // トピック経由の送信元は "/topics/<送信者ID>_" で始まる
        val topicPrefix = "/topics/" + firebaseSenderID + "_"
        if (TextUtils.isEmpty(from)) {
            return false
        }
        // Accepts the sender ID itself or a topic of it: with ID 123, both 123 and
        // /topics/123_news pass, while /topics/1234_news fails because the character after 123
        // must be an underscore; the !! relies on the empty check above having returned on null.
        if (from != firebaseSenderID && !from!!.startsWith(topicPrefix)) {
            return false
        }
        // True tells the caller the message belongs to this SDK even when it carries no data,
        // though nothing is forwarded to the controller in that case.
        if (message.data.isEmpty()) {
            return true
        }
        controller.mSdkContext?.debugLogGenerator
            ?.generateDebugLog("debug", "通知IF onMessageReceived", null)
        controller.onMessageReceived(message)
        return true
    }

    /**
     * 通知送信成功
     */
    @JvmStatic
    fun onMessageSent(msgId : String, context: Context) {
        PPSDKManager.sharedManager(context)
        NoticeControllerHolder.getInstance().mSdkContext?.debugLogGenerator
            ?.generateDebugLog("debug", "通知IF onMessageSent[" + msgId + "]", null)
    }

    /**
     * トークン更新
     */
    @JvmStatic
    fun onNewToken(context: Context){
        PPSDKManager.sharedManager(context)
        val controller = NoticeControllerHolder.getInstance()
        controller.mSdkContext?.debugLogGenerator
            ?.generateDebugLog("debug", "通知IF onNewToken", null)
        controller.onNewToken()
    }


    /**
     * 通知タップ
     */
    @JvmStatic
    fun onNoticeClick(intent : Intent?, context: Context) : Boolean{
        var result = false
        intent?.let {
            PPSDKManager.sharedManager(context)

            // Only intents with this action are dispatched; any other intent, or a null one,
            // returns false so the caller can handle it.
            if("jp.co.evvetro.ppsdk.notice.action.PP_NOTICE_CLICK".equals(it.action)) {
                NoticeControllerHolder.getInstance().callNotificationClick(it)
                result = true
            }
        }
        return result
    }

    /**
     * 通知送信失敗
     */
    @JvmStatic
    fun onSendError(msgId : String, e : Exception, context : Context) {
        PPSDKManager.sharedManager(context)
        NoticeControllerHolder.getInstance().mSdkContext?.debugLogGenerator
            ?.generateDebugLog("error", "通知IF onSendError[" + msgId + " : " + e + "]", null)
    }


    /**
     * 通知ログ送信
     */
    @JvmStatic
    fun sendNoticeLog(context: Context, noticeId : String) : PPNoticeApiResult {
        PPSDKManager.sharedManager(context)
        return NoticeControllerHolder.getInstance().sendNoticeLog(noticeId)
    }
}
