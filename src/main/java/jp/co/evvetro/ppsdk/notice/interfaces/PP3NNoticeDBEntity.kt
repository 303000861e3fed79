/*
 * Mutable notice record; fields start empty or zero, created null.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

class PP3NNoticeDBEntity {
    var noticeID: Int = 0
    var noticeData: String = ""
    var noticeS3FilePath: String = ""
    var created: String? = null
    var lastUpdateTime: String = ""
}
