/*
 * Resumes a suspended emit call: invokeSuspend stores the incoming result, sets the sign bit of
 * label, and calls EmittingCollector.emit again with null and itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation4(val emitter: EmittingCollector, completion1: Continuation<Any?>?) : ContinuationImpl(completion1) {
    var savedValue: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result1: Result<Any?>): Any? {
        result = result1.value
        label = label or Integer.MIN_VALUE
        return emitter.emit(null, this)
    }
}
