/*
 * Holds the locals of a suspended ky1.p call between suspension points. invokeSuspend stores the
 * resumed result, sets the sign bit of label and calls p again with null, zero and null plus this
 * continuation, so p continues from the saved fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/** Continuation holding the suspended state of [ky1.p]. */
class PagingContinuation(val store: ky1, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var items: List<*>? = null

    var next: PageItem? = null

    var index: Int = 0

    var current: PageItem? = null

    var result: Result<Any?> = Result.success(null)
    var label: Int = 0
    var counter: Ref.IntRef? = null
    var results: List<*>? = null
    var count: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return store.p(null, 0, null, this)
    }
}
