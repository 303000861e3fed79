/*
 * Runs the geo trigger event through the detect-notice manager with a 27-second limit. It returns
 * the event's result, or Unit on timeout.
 */
package jp.co.evvetro.ppsdk.notice.local.notification

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

// Fires the geo trigger event, giving up after 27 seconds.
internal suspend fun geoTriggerTimeout(host: NoticeController, relayData: PP3CLibraryRelayDataEntity): Any {
    return try {
        // On timeout, withTimeout cancels the block and throws TimeoutCancellationException;
        // catching it turns that into a Unit result instead of cancelling the caller.
        withTimeout(27000) {
            host.sdkContext.detectNoticeManager.triggerEvent(
                PP3CLibraryRelayDataEntity.EventType.geo,
                relayData
            )
        }
    } catch (e: TimeoutCancellationException) {
        // do nothing
        Unit
    }
}
