/*
 * Serves as the continuation frame for owner.parseJson: it keeps two spill slots, the last result
 * and a label, and each resume calls parseJson again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.json.JSONException

class ResumeWrapper(
    val owner: ContinuationOwner,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {
    var firstSpill: Any? = null
    var secondSpill: Any? = null
    var result: Any? = null
    var label: Int = 0

    // Stores the result, flags the resume and re-enters the suspended call
    @Throws(JSONException::class)
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is set here; the lower bits keep the stored label.
        this.label = this.label or Int.MIN_VALUE
        return owner.parseJson(null, this)
    }
}
