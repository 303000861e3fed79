/*
 * Continuation that stores each resume result and re-enters the owner's process method, which
 * reads label and result to continue its state machine from where it suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(val owner: DataStore, completion: ContinuationImpl?) :
        ContinuationImpl(completion) {
    var owner2: DataStore? = null
    var source: Int = 0
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit flags the label so process can tell a resumption from a fresh call.
        this.label = this.label or Integer.MIN_VALUE
        return owner.process(this)
    }
}
