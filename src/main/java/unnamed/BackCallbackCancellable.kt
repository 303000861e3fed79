/*
 * Removes one callback from a BackDispatcher, first sending it a back-cancel if it is the
 * in-progress callback. It then detaches this handle and runs and drops the callback's
 * enabled-changed hook.
 */
package unnamed

class BackCallbackCancellable(
    val dispatcher: BackDispatcher,
    val callback: BackCallbackEntry,
) : Cancellable {
    override fun cancel() {

        dispatcher.callbacks.remove(callback)
        if (dispatcher.inProgressCallback == callback) {
            callback.handleOnBackCancelled()
            dispatcher.inProgressCallback = null
        }
        callback.removeCancellable(this)
        val removeCallbackFunction: kotlin.jvm.functions.Function0<Unit>? = callback.enabledChangedCallback
        if (removeCallbackFunction != null) {
            removeCallbackFunction()
        }
        callback.enabledChangedCallback = null
    }
}
