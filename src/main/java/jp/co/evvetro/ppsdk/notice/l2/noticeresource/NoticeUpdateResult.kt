package jp.co.evvetro.ppsdk.notice.l2.noticeresource

/**
 * Outcome of a notice resource update.
 */
enum class NoticeUpdateResult {
    Success, Failure, NoProcessing
}
