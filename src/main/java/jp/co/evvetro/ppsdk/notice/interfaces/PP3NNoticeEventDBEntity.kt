/*
 * Mutable notice-action record; id defaults to -1, created to null.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

class PP3NNoticeEventDBEntity {
    var id: Long = -1
    var noticeID: Int = 0
    var noticeAction: String = ""
    var created: String? = null
}
