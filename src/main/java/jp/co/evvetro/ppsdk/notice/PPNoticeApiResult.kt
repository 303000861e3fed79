package jp.co.evvetro.ppsdk.notice

/**
 * 通知ログ送信API結果
 */
data class PPNoticeApiResult(
    val code: Int = 0,
    val message: String? = null
)
