/*
 * Handles a frame result. It passes the result downstream as a FrameEvent, then moves the shared
 * FrameStateHolder one step forward with a lock-free compare-and-set loop. Afterwards it checks
 * that no pending entries remain.
 */
package unnamed;

import java.util.Iterator;

public final class FrameSubscriber extends SubscriberBase implements ResultCallback7 {
    public final FrameStateHolder state;

    public FrameSubscriber(FrameStateHolder state) {
        super((byte) 4);
        this.state = state;
    }

    @Override
    public final void accept(Object obj) {
        DeferredCompletion completion = (DeferredCompletion) this.downstream;
        // The event is emitted before the state changes, so downstream sees the frame even if the
        // state check below throws.
        completion.emit(new FrameEvent(obj));
        FrameStateHolder state = this.state;
        AtomicReference2 frameStateRef = state.frameState;
        Object current;
        FrameState next;
        // The loop re-reads the state and retries if another thread changed it between the read
        // and the compareAndSet. Ordinal 0 moves to FRAME_INFO_COMPLETE and ordinal 2 moves to
        // COMPLETE. Any other state is an error.
        do {
            current = frameStateRef.value;
            FrameState currentState = (FrameState) current;
            int ordinal = currentState.ordinal();
            if (ordinal == 0) {
                next = FrameState.FRAME_INFO_COMPLETE;
            } else if (ordinal == 2) {
                next = FrameState.COMPLETE;
            } else {
                throw new IllegalStateException("Unexpected frame state for " + state + "! State is " + currentState + " ");
            }
        } while (!frameStateRef.compareAndSet(current, next));
        // No pending listener is expected at this point
        Iterator it = state.pending.iterator();
        // A non-empty pending collection here is treated as an error, and the unexpected element
        // is reported.
        if (it.hasNext()) {
            throw IterationErrors.unexpectedElement(it);
        }
        if (next == FrameState.COMPLETE) {
            Iterator it2 = state.pending.iterator();
            if (it2.hasNext()) {
                throw IterationErrors.unexpectedElement(it2);
            }
        }
    }
}
