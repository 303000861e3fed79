/*
 * Holds one current value that collectors watch, built on SharedFlowBase slots. setValue and emit
 * go through updateState, which swaps the value under the object lock. Outside the lock,
 * updateState then marks every allocated slot pending or resumes its waiting collector. collect
 * takes a slot, emits each value that differs from the last one it saw, and suspends in the slot
 * until it is marked again. sequence lets a concurrent update hand slot notification to the update
 * already running instead of both notifying.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

class StateFlowImpl(initialState: Any?) : SharedFlowBase(), MutableValueFlow, ValueFlow, FusibleValueFlow {

    // Current value, with NullMarker.NULL standing for null; read and written through UNSAFE at STATE_OFFSET
    @Volatile
    private var `_state$volatile`: Any? = initialState

    // Odd while an update is still notifying the slots
    @JvmField
    var sequence = 0

    /**
     * The loop exits only by throwing: on job cancellation, or when emit fails; the finally block
     * frees the slot in both cases.
     */
    override suspend fun collect(collector: FlowCollector2): Nothing {
        val slot = allocateSlot() as StateFlowSlot
        try {
            val job = coroutineContext[JobKey] as JobHandle?
            var oldState: Any? = null
            while (true) {
                val newState = UnsafeHolder.UNSAFE.getObjectVolatile(this, STATE_OFFSET)
                if (job != null && !job.isActive) {
                    throw job.getCancellationException()
                }
                // oldState starts null, so the first pass always emits the current value; after
                // that an unchanged value is skipped.
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NullMarker.NULL) null else newState)
                    oldState = newState
                }
                // Suspend until the next update unless one is already pending
                if (slot.state.getAndSet(SlotMarkers.NONE)!! !== SlotMarkers.PENDING) {
                    slot.awaitPending()
                }
            }
        } finally {
            freeSlot(slot)
        }
    }

    /**
     * Parallelism 0, 1 or -2 together with DROP_OLDEST returns this flow unchanged; any other
     * combination is handed to FlowFusion.fuseStateFlow.
     */
    override fun fuse(context: CoroutineContext, parallelism: Int, overflow: BufferOverflow): ValueFlow =
        if ((parallelism in 0..1 || parallelism == -2) && overflow == BufferOverflow.DROP_OLDEST) this
        else FlowFusion.fuseStateFlow(this, context, parallelism, overflow)

    override suspend fun emit(value: Any?) {
        setValue(value)
    }

    fun getValue(): Any? {
        val state = UnsafeHolder.UNSAFE.getObjectVolatile(this, STATE_OFFSET)
        return if (state === NullMarker.NULL) null else state
    }

    fun setValue(value: Any?) {
        updateState(null, value ?: NullMarker.NULL)
    }

    /**
     * Returns false only when expectedState is non-null and differs from the current value, so a
     * null expectedState updates unconditionally; a newState equal by == returns true without
     * notifying anyone.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateState(expectedState: Any?, newState: Any?): Boolean {
        var curSequence = 0
        var curSlots: Array<*>? = null
        synchronized(this) {
            val oldState = UnsafeHolder.UNSAFE.getObjectVolatile(this, STATE_OFFSET)
            if (expectedState != null && oldState != expectedState) {
                return false
            }
            if (oldState == newState) {
                return true
            }
            UnsafeHolder.UNSAFE.putObjectVolatile(this, STATE_OFFSET, newState)
            curSequence = sequence
            if ((curSequence and 1) != 0) {
                // Another update is notifying the slots; let it pick up this value too
                sequence = curSequence + 2
                return true
            }
            // Example: sequence 4 becomes 5 here; a concurrent update sees 5, stores 7 and
            // returns. This loop then reads 7 instead of 5, rereads slots and notifies again, and
            // finally stores 8.
            curSequence++
            sequence = curSequence
            curSlots = slots
        }
        while (true) {
            val slotArray = curSlots as Array<StateFlowSlot?>?
            if (slotArray != null) {
                for (slot in slotArray) {
                    if (slot != null) {
                        // Mark the slot pending, or wake up its waiting collector
                        val slotState = slot.state
                        while (true) {
                            // A null slot state leaves that slot untouched.
                            val current = slotState.get() ?: break
                            if (current === SlotMarkers.PENDING) {
                                break
                            }
                            if (current === SlotMarkers.NONE) {
                                if (slotState.compareAndSet(current, SlotMarkers.PENDING)) {
                                    break
                                }
                            } else if (slotState.compareAndSet(current, SlotMarkers.NONE)) {
                                (current as SlotContinuation).resumeWith(Result.success(Unit))
                                break
                            }
                        }
                    }
                }
            }
            synchronized(this) {
                val currentSequence = sequence
                if (currentSequence == curSequence) {
                    sequence = curSequence + 1
                    return true
                }
                curSlots = slots
                curSequence = currentSequence
            }
        }
    }

    companion object {
        @JvmField
        val STATE_OFFSET: Long =
            UnsafeHolder.UNSAFE.objectFieldOffset(StateFlowImpl::class.java.getDeclaredField("_state\$volatile"))
    }
}
