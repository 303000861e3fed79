package jp.co.evvetro.ppsdk.notice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import jp.co.evvetro.ppsdk.notice.consts.PP3NConst
import jp.co.evvetro.ppsdk.notice.util.NoticeDateUtils

/**
 * Lets the host app decide, through two abstract hooks, whether a notice is shown and what happens
 * to its URL when tapped. onReceive reads the messageType extra, rebuilds a PPNotice from the
 * intent's extras, calls the matching hook and turns its Boolean into a result code, which is
 * meaningful to the sender only when the broadcast is ordered. Subclasses implement only the
 * hooks, and onReceive does the extra parsing and result-code mapping for them.
 */
abstract class PPNoticeReceiver  : BroadcastReceiver() {
    companion object {
        /**
         * Both code pairs use 0 and -1, so a result code only makes sense together with the
         * message type that produced it.
         */
        const val NO_DISPLAY_REQUIRED: Int = -1
        const val DISPLAY_REQUIRED = 0
        const val URL_IGNORE = -1
        const val URL_NOT_IGNORE = 0
        const val PP_CHECK_MESSAGE_ACTION: String = "jp.evvetro.ppsdk3.android.notice.message";
    }

    /**
     * 通知タップ時
     */
    abstract fun noticeDidClick(context: Context?, notice: PPNotice?): Boolean

    /**
     * 端末で通知が出来る際に端末画面上に通知を表示する直前に呼ばれます。
     */
    abstract fun noticeWillPush(
        context: Context?,
        notice: PPNotice?,
        channel: String?
    ): Boolean


    /**
     * メッセージを受信時に呼ばれます。
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, a missing messageType extra or an unknown type sets no result code,
        // leaving the broadcast result as it was; the intent's action is not checked here.
        if (intent != null) {
            val messageType = intent.getStringExtra(PP3NConst.PP_CHECK_MESSAGE_TYPE_KEY)
            messageType?.let {
                if(messageType == PP3NConst.PP_CHECK_WILL_PUSH){
                    val noticeData = PPNotice()
                    noticeData.id = intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_ID)
                    noticeData.title = intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_TITLE)
                    noticeData.message = intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_MESSAGE)
                    noticeData.data = intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_DATA)
                    noticeData.url = intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_URL)
                    noticeData.pushStart = NoticeDateUtils.parseDateTime(intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_PUSH_START))
                    noticeData.pushEnd = NoticeDateUtils.parseDateTime(intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_PUSH_END))
                    // A true from noticeWillPush yields 0 (DISPLAY_REQUIRED) and false yields -1
                    // (NO_DISPLAY_REQUIRED); the channel extra goes to the hook as its own
                    // argument rather than into the notice.
                    if (noticeWillPush(context, noticeData, intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_CHANNEL))) setResultCode(
                        DISPLAY_REQUIRED
                    ) else setResultCode(
                        NO_DISPLAY_REQUIRED
                    )
                }

                // Like the will-push case, the tap case copies the data extra into
                // notice.data.
                if (messageType == PP3NConst.PP_CHECK_DID_TAP){
                    val noticeData = PPNotice()
                    noticeData.id = intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_ID)
                    noticeData.title = intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_TITLE)
                    noticeData.message = intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_MESSAGE)
                    noticeData.data = intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_DATA)
                    noticeData.url = intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_URL)
                    noticeData.pushStart = NoticeDateUtils.parseDateTime(intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_PUSH_START))
                    noticeData.pushEnd = NoticeDateUtils.parseDateTime(intent.getStringExtra(PP3NConst.PP_INTENT_NOTIFICATION_PUSH_END))
                    // A true from noticeDidClick yields 0 (URL_NOT_IGNORE) and false yields -1
                    // (URL_IGNORE).
                    if (noticeDidClick(context, noticeData)) setResultCode(
                        URL_NOT_IGNORE
                    ) else setResultCode(URL_IGNORE)
                }
            }
        }
    }
}
