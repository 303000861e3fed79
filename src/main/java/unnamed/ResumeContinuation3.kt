/*
 * Continuation frame for ResumeHandler2.resume. On resumption it stores the result and sets
 * label's sign bit, then calls resume again with null arguments and this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation3(completion: Continuation<Any?>) :
    ContinuationImpl(completion) {
    var label = 0
    var result: Any? = null
    var action: Function0<SpliceJoin>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return ResumeHandler2.resume(null, null, this as Continuation<SpliceJoin>)
    }
}
