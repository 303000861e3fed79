/*
 * Keeps the seven saved values, the last result and the resume label that
 * NodeSearchWorker.parseResult needs across a suspension, and re-enters that method when resumed.
 */
package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.json.JSONException

// Holds the suspended state of NodeSearchWorker.parseResult.
class SuspendContinuation6(
    @JvmField val owner: NodeSearchWorker,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    @JvmField
    var savedFirst: Any? = null
    @JvmField
    var savedSecond: Any? = null
    @JvmField
    var savedThird: Any? = null
    @JvmField
    var savedFourth: Any? = null
    @JvmField
    var savedFifth: Any? = null
    @JvmField
    var savedSixth: Any? = null
    @JvmField
    var savedSeventh: Any? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    @Throws(JSONException::class)
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed Result rethrows here, so parseResult is not re-entered on failure.
        this.result = result.getOrThrow()
        // ORs in the sign bit and leaves the other bits of label unchanged.
        this.label = this.label or Int.MIN_VALUE
        return owner.parseResult(null, this)
    }
}
