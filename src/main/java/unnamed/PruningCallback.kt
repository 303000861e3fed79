/*
 * One callback whose behaviour depends on variant. Variant 0 dispatches a list of paging effects
 * to an EffectProcessor, 1 snapshots a Gate's listeners under its lock, 2 passes a Throwable to
 * CompletableNode.onCancelled, and any other value prunes a mutable list of camera operations in
 * place. The secondary constructor picks variant 2. Pruning moves priority ops forward, drops
 * everything before the last barrier, removes entries superseded by a later one, and releases the
 * target of every removed OpenRequest.
 */
package unnamed

import android.util.Log

internal class PruningCallback(
    private val variant: Byte,
    private val receiver: Any?
) : (Any?) -> Unit {

    constructor(receiver: Any?) : this(2.toByte(), receiver)

    override fun invoke(state: Any?) {
        when (variant.toInt()) {
            0 -> {
                // Refresh effects call refresh directly. Any other PagingSourceEffect is launched
                // on the processor's scope with CoroutineStart.UNDISPATCHED.
                for (effect in state as List<Any?>) {
                    when (effect) {
                        is PagingSourceState.On_Refresh -> (receiver as EffectProcessor).refresh(null)
                        is PagingSourceEffect -> CoroutineBuilders.launch(
                            (receiver as EffectProcessor).scope,
                            null,
                            CoroutineStart.UNDISPATCHED,
                            EffectLambda(effect, null, 1.toByte()),
                            1
                        )
                    }
                }
            }
            1 -> {
                val gate = receiver as Gate
                gate.lock.lock()
                // Copies the listener values while holding the lock, so the loop below runs
                // without it.
                val stateFlows = try {
                    gate.listeners.values.toList()
                } finally {
                    gate.lock.unlock()
                }
                for (stateFlow in stateFlows) {
                    stateFlow as GateListener
                    throw NullPointerException()
                }
            }
            2 -> (receiver as CompletableNode).onCancelled(state as Throwable)
            else -> {
                val ops = state as MutableList<Any?>

                // Priority operations move to the front, keeping their order
                val update = ops.filterIsInstance<PriorityOp>()
                ops.removeAll(update)
                for (op in update.asReversed()) {
                    ops.add(0, op)
                }

                // Everything queued before the last barrier is dropped
                val index = ops.indexOfLast { it is BarrierOp }
                // An index of 0 means the barrier is already first, and -1 means there is no
                // barrier; in both cases nothing is dropped. For [A, B1, C, B2, D] the index is 3,
                // so A, B1 and C are removed, leaving [B2, D].
                if (index > 0) {
                    val endMaps = ops[index] as BarrierOp
                    repeat(index) {
                        val op = ops.removeFirst()
                        val handle = when (op) {
                            is CacheEntry -> op.job
                            is BarrierOp -> op.job
                            else -> null
                        }
                        // The job of each removed CacheEntry or BarrierOp is passed to a
                        // DispatchingLambda that runs when the last barrier's job completes.
                        if (handle != null) {
                            endMaps.job.invokeOnCompletion(DispatchingLambda(20.toByte(), handle))
                        }

                        // A dropped OpenRequest has its target released with null.
                        if (op is OpenRequest) {
                            op.target.release(null)
                        }
                    }
                }

                val removeIndices = mutableSetOf<Int>()
                // Marks op for removal when a later op supersedes it. A CacheEntry is superseded
                // by a later CacheEntry with the same key. An OpenRequest is superseded by a later
                // CacheEntry whose key is in its shared keys or target id, or by a later
                // OpenRequest with the same target id or a different key set. Only the first match
                // is used.
                for ((index, op) in ops.withIndex()) {
                    val found = when (op) {
                        is OpenRequest -> {
                            val endMap = op.target.id
                            val endKeys = (op.sharedKeys + CameraKey(endMap)).toSet()
                            ((index + 1) until ops.size).find { i ->
                                when (val nextOp = ops[i]) {
                                    is CacheEntry -> CameraKey(nextOp.key) in endKeys
                                    is OpenRequest -> endMap == nextOp.target.id ||
                                            endKeys != (nextOp.sharedKeys + CameraKey(nextOp.target.id)).toSet()
                                    else -> false
                                }
                            }
                        }
                        is CacheEntry -> {
                            val entryKey = op.key
                            ((index + 1) until ops.size).find { i ->
                                val nextOp = ops[i]
                                nextOp is CacheEntry && nextOp.key == entryKey
                            }
                        }
                        else -> null
                    }

                    if (found != null) {
                        val updateOp = ops[found]
                        Log.d("CXCP", "$op is pruned by $updateOp")
                        removeIndices += index
                        // When one cache entry replaces another, the replaced entry is passed to a
                        // DispatchingLambda that runs when the replacing entry's job completes.
                        if (op is CacheEntry && updateOp is CacheEntry) {
                            updateOp.job.invokeOnCompletion(DispatchingLambda(21.toByte(), op))
                        }
                    }
                }

                val removedRequests = mutableListOf<Any?>()

                @Suppress("ReplaceRange")
                for (index in removeIndices.sorted()) {
                    // Indices are visited in ascending order, and each earlier removal shifts
                    // later items left by one, so subtracting the count removed so far keeps the
                    // position right. Removing 1 and 3 from five items removes index 1, then index
                    // 2.
                    removedRequests += ops.removeAt(index - removedRequests.size)
                }

                // Targets are released only after all removals are done, and only for OpenRequest
                // items.
                removedRequests.filterIsInstance<OpenRequest>().forEach { it.target.release(null) }
            }
        }
    }
}
