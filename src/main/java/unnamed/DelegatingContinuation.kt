/*
 * A continuation for a suspend call of ContinuationOwner2.process: each resume stores the result
 * in input and re-enters process with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DelegatingContinuation(
    private val owner: ContinuationOwner2,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    private var input: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        input = result
        return owner.process(null, this)
    }
}
