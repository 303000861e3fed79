/*
 * Holds a notice ID with its trigger kind, IDs and event. The secondary constructor builds a
 * "time" entry with the rest null.
 */
package jp.co.evvetro.ppsdk.notice.local.notification

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity

data class NoticeLogInfo(
        val noticeId: Int,
        val triggerKind: String,
        val triggerId: Int?,
        val triggerTagId: Int?,
        val triggerEvent: PP3CLibraryRelayDataEntity.TriggerEventType?
) {
    constructor(noticeId: Int) : this(noticeId, "time", null, null, null)
}
