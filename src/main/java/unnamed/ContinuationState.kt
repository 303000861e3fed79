/*
 * Holds the suspended state of handler.parseResult: two spilled values, the latest result and a
 * label. On resumption it stores the result, sets the label's high bit and re-enters parseResult
 * with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationState(
    val handler: RouteResultResponseHandler,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var firstSpill: Any? = null
    var secondSpill: Any? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keep the raw, unboxed result value
        this.result = result.value
        label = label or Int.MIN_VALUE
        return handler.parseResult(null, this)
    }
}
