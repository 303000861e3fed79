/*
 * Exposes a state flow as a flow source: collection delegates straight to it, and some buffer
 * requests return this object instead of a fused flow.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class FlowForwarder implements SafeSequenceMarker, FlowSource, LimitedDispatcherFactory {
    public final StateFlowImpl upstream;
    private final Job job;

    @Override
    public final FlowSource limitedDispatcher(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Returns this only for capacity 0, 1 or -2 together with DROP_OLDEST; for example,
        // capacity 1 with SUSPEND, or 5 with DROP_OLDEST, goes to StateFlowFusion.fuse.
        if ((capacity >= 0 && capacity < 2) || capacity == -2) {
            if (onBufferOverflow == BufferOverflow.DROP_OLDEST) {
                return this;
            }
        }

        return StateFlowFusion.fuse(this, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        return this.upstream.collect(collector, continuation);
    }

    public FlowForwarder(StateFlowImpl stateFlow) {
        this.upstream = stateFlow;
        this.job = null;
    }
}
