package unnamed

/**
 * Disposes the handle of every node when cancelled.
 */
class DisposeHandlersOnCancel(val handles: Array<HandleNode>) : CancelHandler {
    /**
     * Disposes in array order. An exception from one dispose skips the remaining handles.
     */
    fun disposeAll() {
        for (node in handles) {
            node.handle.dispose()
        }
    }

    override fun onCancel(cause: Throwable?) {
        disposeAll()
    }

    override fun toString(): String {
        return "DisposeHandlersOnCancel[" + handles + "]"
    }
}
