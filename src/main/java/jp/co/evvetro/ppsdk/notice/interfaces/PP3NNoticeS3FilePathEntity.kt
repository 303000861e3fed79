/*
 * Mutable pair of file path and last-update time, both initially empty.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

class PP3NNoticeS3FilePathEntity {
    var noticeS3FilePath: String = ""
    var lastUpdateTime: String = ""
}
