/*
 * Passes a parent job's cancellation on to a continuation. For a reusable continuation, it first
 * settles the shared state field of its ReusableContinuation with compare-and-swap, and only then
 * cancels with a token built from the job.
 */
package unnamed

/**
 * 親ジョブのキャンセルを継続へ伝えるノード。
 */
class ExceptionCompletion (
        val continuation: CancellableTask<*>
) : CompletionNode() {
    override val onCancelIsParentInvoked get() = true

    override fun onCancel(cause: Throwable) {
        val token = continuation.createProxy(job)
        if (continuation.isReusable()) {
            val dispatched = continuation.delegate as ReusableContinuation
            val offset = ReusableContinuation.STATE_OFFSET
            // Each pass rereads the state. The inner loops retry a CAS only while the state still
            // holds the value read; any change sends control back here.
            loop@ while (true) { // lock-free loop on state
                val state = UnsafeAccess.UNSAFE.getObjectVolatile(dispatched, offset)
                val claimed = Dispatcher.CLAIMED
                if (state == claimed) {
                    // 使用中の間はキャンセル原因を状態に残し、後で処理させる
                    do {
                        val unsafe = UnsafeAccess.UNSAFE
                        if (unsafe.compareAndSwapObject(dispatched, ReusableContinuation.STATE_OFFSET, claimed, token)) {
                            return
                        }
                    } while (unsafe.getObjectVolatile(dispatched, offset) === claimed)
                    continue
                }
                // A state that is already a Throwable ends the call here, and cancel and disposal
                // are skipped.
                if (state is Throwable) {
                    return
                }
                do {
                    val unsafe = UnsafeAccess.UNSAFE
                    // Any other state is swapped to null, after which the token is passed to
                    // cancel.
                    if (unsafe.compareAndSwapObject(dispatched, ReusableContinuation.STATE_OFFSET, state, null)) {
                        break@loop
                    }
                } while (unsafe.getObjectVolatile(dispatched, offset) === state)
            }
        }
        continuation.cancel(token)
        // Only a non-reusable continuation has its parent handle disposed.
        if (!continuation.isReusable()) {
            continuation.disposeParentHandle()
        }
    }
}
