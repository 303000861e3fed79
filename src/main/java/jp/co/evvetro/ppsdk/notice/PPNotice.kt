package jp.co.evvetro.ppsdk.notice

import java.util.Date

/**
 * A notice as offered to the app's [PPNoticeReceiver]: filled from the extras of the ordered broadcast.
 */
class PPNotice {
    var id: String? = null
    var title: String? = null
    var message: String? = null
    var data: String? = null
    var url: String? = null
    var pushStart: Date? = null
    var pushEnd: Date? = null
}
