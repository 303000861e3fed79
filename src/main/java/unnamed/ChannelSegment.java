/*
 * Holds one fixed-size block of a coroutine channel's slots, storing each slot's element and state
 * side by side in a single atomic array. casState and setState change slot states, and resumeAt
 * handles a cancelled waiter by moving its slot to an interrupted state. It then drops the element
 * and passes a sender's element to the channel's onUndeliveredElement callback. cleanSlot links a
 * slot back to the owning channel through its channel-wide index.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class ChannelSegment extends ListSegment {
    public final CancellationHolder channel;
    // Two entries per slot: the element at 2 * i, the state at 2 * i + 1.
    public final AtomicReferenceArray states;

    public ChannelSegment(long segmentId, ChannelSegment prev, CancellationHolder channel, int pointers) {
        super(segmentId, prev, pointers);
        this.channel = channel;
        // Sized to twice the segment size because each slot uses two entries.
        this.states = new AtomicReferenceArray(ChannelSegments.SEGMENT_SIZE * 2);
    }

    @Override // unnamed.ListSegment
    public final int getSegmentSize() {
        return ChannelSegments.SEGMENT_SIZE;
    }

    @Override // unnamed.ListSegment
    public final void resumeAt(int i, CoroutineContext coroutineContext) {
        int segmentSize = ChannelSegments.SEGMENT_SIZE;
        // Indices past the segment size mark a cancelled sender.
        boolean isSender = i >= segmentSize;
        if (isSender) {
            i -= segmentSize;
        }
        // The element is read before the state loop so it can still go to the undelivered-element
        // callback after the slot is cleared.
        Object element = this.states.get(i * 2);
        while (true) {
            Object state = getState(i);
            CancellationHolder channel = this.channel;
            // A slot still holding a waiter is cancelled by the CAS below; every other state is
            // handled without changing it.
            if (!(state instanceof SlotWaiter) && !(state instanceof BufferWaiter)) {
                if (state != ChannelSegments.INTERRUPTED_SEND && state != ChannelSegments.INTERRUPTED_RCV) {
                    // Another party is part-way through resuming this slot, so the loop spins,
                    // re-reading the state until it settles.
                    if (state == ChannelSegments.RESUMING_BY_EB || state == ChannelSegments.RESUMING_BY_RCV) {
                        continue;
                    }
                    // Completed, buffered or closed slots need no action; any other state is
                    // reported through IllegalStateReporter.
                    if (state != ChannelSegments.DONE_RCV && state != ChannelSegments.BUFFERED && state != ChannelSegments.CHANNEL_CLOSED) {
                        IllegalStateReporter.fail(state, "unexpected state: ");
                        return;
                    }
                } else {
                    // The slot is already interrupted, so only the element is cleared, and a
                    // sender's element still goes to the callback when one is set.
                    setElement(i, null);
                    if (isSender) {
                        Function1 onCancellation = channel.onUndeliveredElement;
                        if (onCancellation != null) {
                            AnimationUtils2.callUndeliveredElement(onCancellation, element, coroutineContext);
                            return;
                        }
                    }
                }
            } else {
                // If the CAS loses to a concurrent change, the loop re-reads the state and tries
                // again.
                if (!casState(i, state, isSender ? ChannelSegments.INTERRUPTED_SEND : ChannelSegments.INTERRUPTED_RCV)) {
                    continue;
                }
                setElement(i, null);
                // A cancelled receiver (isSender false) passes true, which makes cleanSlot wait on
                // the channel for that slot's completion.
                cleanSlot(i, !isSender);
                if (isSender) {
                    Function1 onCancellation = channel.onUndeliveredElement;
                    if (onCancellation != null) {
                        AnimationUtils2.callUndeliveredElement(onCancellation, element, coroutineContext);
                    }
                }
            }
            return;
        }
    }

    /**
     * Retries the compare-and-set while the slot still holds the expected state, so false means
     * the state had already moved to a different value.
     */
    public final boolean casState(int i, Object objectA, Object objectB) {
        int index = i * 2 + 1;
        AtomicReferenceArray atomicReferenceArray;
        do {
            atomicReferenceArray = this.states;
            if (atomicReferenceArray.compareAndSet(index, objectA, objectB)) {
                return true;
            }
        } while (atomicReferenceArray.get(index) == objectA);
        return false;
    }

    public final Object getState(int i) {
        return this.states.get(i * 2 + 1);
    }

    public final void cleanSlot(int i, boolean z) {
        if (z) {
            CancellationHolder channel = this.channel;
            long segmentSize = ChannelSegments.SEGMENT_SIZE;
            // Converts to the channel-wide slot index; for example, with a segment size of 32,
            // slot 5 of segment 2 is 2 * 32 + 5 = 69.
            channel.awaitSlotCompletion(id * segmentSize + i);
        }
        onSlotCleaned();
    }

    public final void setElement(int i, Object obj) {
        this.states.set(i * 2, obj);
    }

    public final void setState(int i, Object obj) {
        this.states.set(i * 2 + 1, obj);
    }
}
