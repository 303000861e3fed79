/*
 * Immutable data holder for a continuation's completed result, with an optional cancel handler,
 * cancellation callback, idempotent-resume value and cancellation cause, each defaulting to null.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function3

data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancellationHandler? = null,
    @JvmField val onCancellation: Function3<Throwable, Any?, CoroutineContext, Unit>? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
)
