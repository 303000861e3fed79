/*
 * Flow operator that keeps a single upstream flow and rebuilds itself around that same upstream
 * whenever its context, buffer size or overflow strategy changes.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ChannelFlowOperatorImpl extends ChannelFlowBase {

    public ChannelFlowOperatorImpl(int i, OverflowStrategy overflowStrategy, UpstreamFlow upstream, CoroutineContext coroutineContext) {
        super(i, overflowStrategy, upstream, coroutineContext);
    }

    @Override 
    public final UpstreamFlow getDispatcher() {
        return this.upstream;
    }

    @Override 
    public final BufferedFlow createCopy(CoroutineContext coroutineContext, int i, OverflowStrategy overflowStrategy) {
        return new ChannelFlowOperatorImpl(i, overflowStrategy, this.upstream, coroutineContext);
    }
}
