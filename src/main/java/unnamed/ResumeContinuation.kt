@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation para retomar a execução suspensa de ResumableOwner.resume.
 */
class ResumeContinuation(
    val caller: ResumableOwner,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var owner: ResumableOwner? = null
    @Suppress("UNUSED_PARAMETER")
    var result: Result<Any?> = Result.success(null)
    @Suppress("UNUSED_PARAMETER")
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marca o label para indicar que a continuation está sendo retomada.
        this.label = label or Int.MIN_VALUE
        return (caller as ResumableOwner).resume(null, this)
    }
}
