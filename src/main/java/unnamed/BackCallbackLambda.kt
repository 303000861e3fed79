/*
 * Routes a back gesture event to a BackDispatcher. Kind 0 starts a gesture on the last enabled
 * callback; any other kind sends progress to the callback already in progress, or else to the last
 * enabled one.
 */
package unnamed

class BackCallbackLambda(val dispatcher: BackDispatcher, val kind: Byte) :
    Function1<BackEvent2, Unit> {
    override fun invoke(event: BackEvent2) {
        val owner = dispatcher
        when (kind) {
            0.toByte() -> {
                val backEvent: BackEvent2 = event
                val entry = owner.callbacks.lastOrNull { it.isEnabled() }
                // A gesture still in progress is cancelled before the new callback, possibly null,
                // replaces it.
                if (owner.inProgressCallback != null) {
                    owner.onBackCancelled()
                }
                owner.inProgressCallback = entry
                entry?.handleOnBackStarted(backEvent)
                return
            }

            else -> {
                val backEvent: BackEvent2 = event
                val target = owner.inProgressCallback ?: owner.callbacks.lastOrNull { it.isEnabled() }
                target?.handleOnBackProgressed(backEvent)
            }
        }
    }
}
