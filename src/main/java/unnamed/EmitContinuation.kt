/*
 * Keeps the locals of FileDataStore.readData(false, ...) across a suspension, and invokeSuspend
 * resumes readData with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class EmitContinuation(
    @JvmField
    val owner: FileDataStore,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var store: FileDataStore? = null

    @JvmField
    var snapshot: DataSnapshot? = null

    @JvmField
    var locked: Boolean = false

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit in label tells readData it is being resumed rather than freshly called.
        label = label or Int.MIN_VALUE
        return owner.readData(false, this)
    }
}
