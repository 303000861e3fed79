/*
 * Bundles a result flag with optional detect and notice data; the nested enums classify a notice's
 * trigger kind and its trigger event.
 */
package jp.co.evvetro.ppsdk.core.interfaces

class PP3CLibraryRelayDataEntity {
    enum class EventType {
        geo,
        notice,
        beacon,
        wifi
    }

    enum class TriggerEventType {
        at,
        inside,
        left
    }

    class DetectDataEntity(
        var insidePushId: Int
    )

    class NoticeDataEntity(
        var notificationId: Int,
        var triggerKind: EventType,
        var triggerId: Int,
        var triggerTagId: Int,
        var triggerEvent: TriggerEventType
    )

    var detectDataEntity: DetectDataEntity? = null
    var noticeDataEntity: NoticeDataEntity? = null
    /**
     * Starts true on its own, whether or not either data field is set.
     */
    var result = true
}
