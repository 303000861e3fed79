/*
 * Adapts a ChannelHolder to the transport interface: getAuthority reads the holder's authority,
 * and newStream builds a ChannelCall from the holder's channel state.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TransportFactory extends BaseTransport {
    public final ChannelHolder delegate;

    public TransportFactory(ChannelHolder channelHolder) {
        this.delegate = channelHolder;
    }

    @Override
    public final String getAuthority() {
        return this.delegate.authority;
    }

    @Override
    public final DeviceUtils newStream(ActivityBinding descriptor, CallSettings callSettings) {
        ChannelState channelState = this.delegate.channel;
        Executor executor = callSettings.executor;
        // The channel's executor is used only when the call settings give none.
        if (executor == null) {
            executor = channelState.executor;
        }
        // Once the channel is terminated, the call gets no scheduled executor.
        ChannelCall call = new ChannelCall(descriptor, executor, callSettings, channelState.transportProvider, channelState.terminated ? null : this.delegate.channel.transportFactory.delegate.scheduledExecutor, channelState.callTracer);
        call.fullStreamDecompression = this.delegate.channel.fullStreamDecompression;
        return call;
    }
}
