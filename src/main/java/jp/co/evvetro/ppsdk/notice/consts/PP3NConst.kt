package jp.co.evvetro.ppsdk.notice.consts

/**
 * Collects the string keys, messages, database names and numbers shared across the notice module;
 * everything is internal to the module except the channel ID and PP_NOTIFICATION_OVER_FLOW, which
 * host code can also read.
 */
object PP3NConst {
    internal const val PP_INTENT_PP3_FLG = "pp3_notification_flg"
    internal const val PP_INTENT_NOTIFICATION_ACTION_ID = "jp.evvetro.ppsdk3.android.notice.notification_action_id"
    internal const val PP_DEVICE_TOKEN_ERROR_MSG = "device_token_error"
    internal const val NO_NOTICE_ID_ERROR_MSG = "通知IDが存在しません"
    internal const val NOTICE_ID_VALIDATE_ERROR_MSG = "通知IDが不正です"
    internal const val SDK_STOP_ERROR_MSG = "SDKもしくは一部ライブラリが停止中です"
    internal const val EXCEPTION_ERROR_MSG = "例外が発生しました"
    internal const val PP_INTENT_NOTIFICATION_TRIGGER_ID = "trigger_id"
    internal const val PP_INTENT_NOTIFICATION_TRIGGER_KIND = "trigger_kind"
    internal const val PP_INTENT_NOTIFICATION_TRIGGER_TAG_ID = "trigger_tag_id"
    internal const val PP_INTENT_NOTIFICATION_TRIGGER_EVENT = "trigger_event"
    /**
     * Extra keys under which PPNoticeReceiver.onReceive reads a notice's fields; the sender of
     * those broadcasts must use the same keys, or the fields arrive as null.
     */
    internal const val PP_INTENT_NOTIFICATION_ID = "notification_id"
    internal const val PP_INTENT_NOTIFICATION_TITLE = "notification_title"
    internal const val PP_INTENT_NOTIFICATION_MESSAGE = "notification_message"
    internal const val PP_INTENT_NOTIFICATION_URL =  "notification_url"
    internal const val PP_INTENT_NOTIFICATION_DATA =  "notification_data"
    internal const val PP_INTENT_NOTIFICATION_CHANNEL =  "notification_ch"
    internal const val PP_INTENT_NOTIFICATION_PUSH_START =  "jp.evvetro.ppsdk3.android.notice.pushStart"
    internal const val PP_INTENT_NOTIFICATION_PUSH_END =  "jp.evvetro.ppsdk3.android.notice.pushEnd"

    /**
     * Notice and notice-event records sit in separate database files, each with its own table name
     * and version constant, so each schema can be versioned alone.
     */
    internal const val DATABASE_NAME_NOTICE : String = "/ppsdk3/db/notice.ppdb"
    internal const val DATABASE_NAME_NOTICE_EVENT : String = "/ppsdk3/db/noticeEvent.ppdb"
    internal const val DATABASE_TABLE_NAME_NOTICE : String = "notice"
    internal const val DATABASE_TABLE_NAME_NOTICE_EVENT : String = "notice_event"
    internal const val NOTICE_DATABASE_VERSION = 1
    internal const val NOTICE_EVENT_DATABASE_VERSION = 1

    internal const val NOTICE_SERVICE_PROC_KIND =  "noticeServiceProcKind"
    internal const val DO_NOTICE_TAP = "doNoticeTap"

    internal const val TRIGGER_KIND_APP = "app"

    /**
     * Key of the extra that onReceive dispatches on, followed by its two values; the receiver
     * ignores any other value.
     */
    internal const val PP_CHECK_MESSAGE_TYPE_KEY = "messageType"
    internal const val PP_CHECK_DID_TAP = "onNotificationDidTap"
    internal const val PP_CHECK_WILL_PUSH = "onNotificationWillPush"

    // 通知チャンネルのchannelId
    const val PP_NOTIFICATION_CHANNEL_ID = "jp.evvetro.ppsdk3.android.notice.ChannelId"

    const val PP_NOTIFICATION_OVER_FLOW = 777777

    //Permissions
    internal const val POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"
}
