/*
 * Receives emitted values and turns them into events dispatched on owner. With kind 0 it expects
 * CameraState values and forwards only available and failure events, while any other kind expects
 * Unit and dispatches ResetEvent.
 */
package unnamed

/** カメラの状態イベントを受け取って通知するコレクター */
class EventCollector(val owner: CameraController2, val kind: Byte) :
    wl1<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0.toByte() -> {
                val state: CameraState = (value as CameraState)
                val stateDispatcher: CloseGuardHelper = owner.selection
                if ((state is CameraAvailableEvent)) {
                    // Both event types must carry the same camera as owner.selection, or the check
                    // fails before anything is dispatched.
                    if (state.camera != stateDispatcher.camera)
                        MultiHandler.throwIllegalState("Check failed.")
                    owner.dispatch(state)
                } else if ((state is FailureEvent)) {
                    if (state.camera != stateDispatcher.camera)
                        MultiHandler.throwIllegalState("Check failed.")
                    owner.dispatch(state)
                }
            }
            else -> {
                value as Unit
                owner.dispatch(ResetEvent)
            }
        }
    }
}
