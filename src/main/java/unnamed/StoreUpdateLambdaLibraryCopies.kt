package unnamed

/*
 * Library copy moved unchanged out of StoreUpdateLambda.kt, left out of the build: androidx.datastore's
 * DataStoreImpl.transformAndWrite (the "Data in DataStore was mutated" check). DataStore is on the
 * class path whole and no app code calls this function.
 */

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Reads the current value, transforms it with [mutator] on [callerContext] and writes the
 * result back when it differs from the value that was read.
 */
suspend fun kv0.update(
    callerContext: CoroutineContext,
    mutator: suspend (Any?) -> Any?,
): Any? {
    val startTag = h(true) as TaggedValue
    // The mutator runs on callerContext, not on the current context.
    val result = withContext(callerContext) { mutator(startTag.v) }
    // The stored hash code reveals whether the value was changed after it was read.
    check((startTag.v?.hashCode() ?: 0) == startTag.valueHash) {
        "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
    }
    // Writes only when equals reports a change, so returning the read value skips the write.
    if (startTag.v != result) {
        i(result, true)
    }
    return result
}
