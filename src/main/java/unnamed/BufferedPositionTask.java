/*
 * A slot a collector holds in a buffered flow. It records the flow index the collector reads from;
 * an index of -1 means the slot is free.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class BufferedPositionTask extends FlowSlot {
    public long index;

    public PendingResume continuation;

    @Override
    public final boolean claim(SlotOwner owner) {
        BufferedFlow flow = (BufferedFlow) owner;
        // A non-negative index means the slot is already taken, so the claim fails.
        if (this.index >= 0) {
            return false;
        }
        long current = flow.currentIndex;
        // Keeps the flow's minimum collector index no higher than any held slot's index.
        if (current < flow.minCollectorIndex) {
            flow.minCollectorIndex = current;
        }
        this.index = current;
        return true;
    }

    @Override
    public final Continuation[] takeContinuations(SlotOwner owner) {
        BufferedFlow flow = (BufferedFlow) owner;
        long claimed = this.index;
        // Frees the slot before asking the flow which continuations its old index allows to
        // resume.
        this.index = -1L;
        this.continuation = null;
        return flow.takeResumables(claimed);
    }
}
