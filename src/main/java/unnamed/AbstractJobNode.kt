/*
 * Unlinks a job's handler node from the job that owns it, using compare-and-swap on raw fields.
 * When the owner's state is a single node, unlinkFromJob swaps that node for the empty state. When
 * the state has a handler list, it points this node's next link at a removal marker and lets the
 * following node complete the unlink.
 */
package unnamed

import sun.misc.Unsafe

public abstract class AbstractJobNode : JobNodeBase(), ChildJobHandle, ActiveHandle {
    lateinit var job: AbstractCompletable
    final override val handle: HandlerList? get() = null // a single node has no handler list
    open val parent: Job get() = job
    final override fun isActive(): Boolean = true

    public open fun canHandleException(): Boolean = false

    public abstract fun onCancelled(cause: Throwable)

    /**
     * job must be set before this runs. The call returns with no change when the owner holds a
     * different single node, or a state with no handler list.
     */
    public final override fun unlinkFromJob() {
        val owner = job
        while (true) {
            val curState = owner.state
            if (curState is AbstractJobNode) {
                if (curState !== this) return
                // replace this node with the empty state, retrying while the state still holds it
                var unsafe: Unsafe
                do {
                    unsafe = UnsafeHolder.UNSAFE
                    if (unsafe.compareAndSwapObject(owner, AbstractCompletable.STATE_OFFSET, curState, JobStates.EMPTY_STATE)) {
                        return
                    }
                } while (unsafe.getObjectVolatile(owner, AbstractCompletable.STATE_OFFSET) === curState)
            } else {
                if (curState !is ActiveHandle || curState.handle == null) return
                while (true) {
                    val nextNode = next
                    // Another removal already replaced next with a marker. A next link that points
                    // back at this node also ends the call.
                    if (nextNode is RemovedEvent) return /* already removed */
                    if (nextNode === this) return
                    val node = nextNode as JobNodeBase
                    // lazily create the marker that points at the next node
                    val unsafe: Unsafe = UnsafeHolder.UNSAFE
                    // The marker is stored on the next node and reused on later attempts when
                    // present, so a retry does not always allocate a new one.
                    var removed = unsafe.getObjectVolatile(node, JobNodeBase.REMOVED_REF_OFFSET) as RemovedEvent?
                    if (removed == null) {
                        removed = RemovedEvent(node)
                        unsafe.putObjectVolatile(node, JobNodeBase.REMOVED_REF_OFFSET, removed)
                    }
                    // linearization point to remove us
                    var casUnsafe: Unsafe
                    do {
                        casUnsafe = UnsafeHolder.UNSAFE
                        // Only the thread whose swap succeeds calls completeRemoval. If next
                        // changed in the meantime, the inner loop reads it again.
                        if (casUnsafe.compareAndSwapObject(this, JobNodeBase.NEXT_OFFSET, nextNode, removed)) {
                            node.completeRemoval()
                            return
                        }
                    } while (casUnsafe.getObjectVolatile(this, JobNodeBase.NEXT_OFFSET) === nextNode)
                }
            }
        }
    }

    public final override fun toString(): String =
        "${this::class.java.simpleName}@${identityHex(this)}[job@${identityHex(job)}]"
}
