package unnamed

/**
 * Yields the [CompletableRef.errorSink] of the state itself or of every
 * [CompletableRef] node in the state's handle list.
 */
internal fun AbstractCompletable.childSequence(): Sequence<Any?> = sequence {
    when (val state = currentState()) {
        is CompletableRef -> yield(state.errorSink)
        is ActiveHandle -> {
            val list = state.getHandle() ?: return@sequence
            var node = list.getNext() as JobNodeBase
            while (node != list) {
                if (node is CompletableRef) {
                    yield(node.errorSink)
                }
                node = node.nextNode()
            }
        }
        else -> {}
    }
}
