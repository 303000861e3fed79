package unnamed;

import java.util.concurrent.ScheduledExecutorService;

// Kinds/members of ChildLbHelper that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class, grpc ManagedChannelImpl.LbHelperImpl: no file makes one; RequestManager (the channel), SubchannelArgs, ConnectivityState and ManagedSubchannel are in no file.)
final class ChildLbHelperUnreached extends DeviceUtils {
    public ActivityBinding subchannel;
    public final RequestManager channelImpl;

    public ChildLbHelperUnreached(RequestManager requestManager) {
        super();
        this.channelImpl = requestManager;
    }

    @Override
    public final LocationPermissionUtil createSubscriber(SubchannelArgs subchannelArgs) {
        RequestManager channelImpl = this.channelImpl;
        channelImpl.syncContext.checkInContext();
        AppUtils3.checkState(!channelImpl.terminating, "Channel is being terminated");
        return new ManagedSubchannel(channelImpl, subchannelArgs);
    }

    @Override
    public final void requestConnection() {
        this.channelImpl.syncContext.checkInContext();
        this.channelImpl.syncContext.execute(new EventTask((byte) 2, this));
    }

    @Override
    public final void updateState(ConnectivityState connectivityState, FallbackProvider fallbackProvider) {
        this.channelImpl.syncContext.checkInContext();
        AppUtils3.checkNotNull(connectivityState, "newState");
        AppUtils3.checkNotNull(fallbackProvider, "newPicker");
        this.channelImpl.syncContext.execute(new DeferredTask(this, fallbackProvider, connectivityState, (byte) 3));
    }

    @Override
    public final SyncContext getSyncContext() {
        return this.channelImpl.syncContext;
    }

    @Override
    public final ScheduledExecutorService getScheduler() {
        return this.channelImpl.scheduledExecutor;
    }

    @Override
    public final RouteFormatter getRouteFormatter() {
        return this.channelImpl.routeFormatter;
    }
}
