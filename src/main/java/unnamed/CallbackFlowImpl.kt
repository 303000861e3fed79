/*
 * Runs a producer block as a buffered flow and, after the block returns, checks whether the block
 * closed its channel, logging a warning if it did not. withParams rebuilds the flow with new
 * buffering settings while keeping the same block.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CallbackFlowImpl<T>(
    val block2: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : SuspendBlockCoroutine<T>(block2, context, capacity, onBufferOverflow) {

    /**
     * Returns a new instance rather than changing this one, so each re-buffered flow shares the
     * block but keeps its own context, capacity and overflow policy.
     */
    override fun withParams(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): BufferedFlow<T> =
        CallbackFlowImpl(block2, context, capacity, onBufferOverflow)

    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // The block is expected to have closed the channel before returning
        if ((scope as ProducerCoroutine<*>).channel.isClosedForSend) return
        // Reached only when the channel is still open for send after the block has returned.
        log2("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details.")
    }
}
