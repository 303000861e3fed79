/*
 * Holds three spill slots, the last result and a step label for one suspended run of a
 * SuspendingTask, and re-enters the task's execute on resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation2(@JvmField val owner: SuspendingTask?, impl: ContinuationImpl?) : ContinuationImpl(impl) {
    @JvmField
    var firstSpill: Any? = null

    @JvmField
    var secondSpill: Any? = null

    @JvmField
    var thirdSpill: Any? = null

    @JvmField
    var result: Any? = null
  
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit while keeping the step bits, so label 2 becomes Int.MIN_VALUE or 2.
        this.label = this.label or Int.MIN_VALUE
        return owner!!.execute(null, this)
    }
}
