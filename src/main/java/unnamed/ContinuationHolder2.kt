/*
 * Holds one select clause's blocks and its current registration. cancel() releases that
 * registration according to what current holds.
 */
package unnamed

import kotlin.jvm.functions.Function3

class ContinuationHolder2(
    val owner: SelectRecord,
    val initial: Any?,
    val block: Function3<Any?, Any?, Any?>,
    val cancelBlock: Function3<Any?, Any?, Any?>,
    val argument: Any?,
    val body: Any,
    val finalBlock: Function3<Any?, Any?, Any?>,
) {
    var current: Any? = null
    var index: Int = -1

    /**
     * Releases whatever [current] is registered with.
     */
    fun cancel() {
        val current = this.current
        if (current is CancellableSegment) {
            current.onCancellation(index, owner.context)
            return
        }
        // A segment gets index and the owner's context. A ChildJobHandle is disposed, and anything
        // else, including null, is ignored.
        val handle = if (current is ChildJobHandle) current else null
        handle?.dispose()
    }
}
