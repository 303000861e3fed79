/*
 * Keeps the key and cache entry of a suspended MutableStore.fetch call. invokeSuspend records the
 * result, sets the sign bit of label and re-enters fetch with null and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation holding the suspended state of [MutableStore.fetch].
 */
class StateContinuation(
    val store: MutableStore,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    var key: String? = null
    var entry: CacheEntry? = null

    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return store.fetch(null, this)
    }
}
