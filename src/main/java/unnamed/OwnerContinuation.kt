/*
 * Continuation frame for DataStore.load. On resumption it stores the result and sets label's sign
 * bit to mark the resume, then re-enters owner.load with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class OwnerContinuation(
    owner: DataStore,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var sourceKv: DataStore? = null
    var sourceSnapshot: Any? = null

    var label = 0
    var result: Any? = null
    val owner: DataStore = owner

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.load(this)
    }
}
