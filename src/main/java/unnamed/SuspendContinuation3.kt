@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.Result

class SuspendContinuation3(owner:ActivityBinding, completion:ContinuationImpl?):
    ContinuationImpl(completion) {
    @JvmField var receiver:ActivityBinding? = null
    // holds the raw resume value; a success of null is stored as plain null
    var lastResult:Result<Any?> = Result.success(null)
    @JvmField var label:Int = 0
    @JvmField val owner:ActivityBinding
    init {
        this.owner = owner
    }

    override fun invokeSuspend(result:Result<Any?>):Any? {
        lastResult = result
        // Sets the sign bit of label to mark a resumption; the lower bits still hold the state
        // number.
        label = label or Int.MIN_VALUE
        return owner.execute(this)
    }
}
