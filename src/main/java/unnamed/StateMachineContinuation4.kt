/*
 * Lifts visibility checks so this class can extend the coroutine runtime's ContinuationImpl, which
 * holds a suspend function's locals between resumptions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Holds the suspended state of ContextSwitcher.runWithContext between resumptions.
class StateMachineContinuation4(completion: Continuation<Any?>?) : ContinuationImpl(completion) { 

    @JvmField var value: Any? = null
    @JvmField var ref: Ref.ObjectRef<Any?>? = null
    @JvmField var previous: Any? = null
    @JvmField var collector: Collector? = null
    @JvmField var lastResult: Any? = null
    @JvmField var label: Int = 0
    
    override fun invokeSuspend(result: Result<Any?>): Any? {
        lastResult = result.value
        // Setting the sign bit of label marks the re-entry into runWithContext as a resumption
        // rather than a fresh call.
        label = label or Int.MIN_VALUE
        return ContextSwitcher.runWithContext(null, this)
    }
}
