/*
 * Does one of three things to a DelayedCall, chosen by kind: 0 starts its delegate, 1 cancels it,
 * and any other value removes the call from its channel's pending collection. Once that collection
 * is empty, the channel is reported as not in use and the collection is dropped. If the channel is
 * also shut down, the shutdown status is recorded under a lock, and the termination listener is
 * notified when no calls are active.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;

public final class RunnableDispatcher implements Runnable {
    public final DelayedCall call;
    public final byte kind;

    public RunnableDispatcher(DelayedCall call, byte kind) {
        this.kind = kind;
        this.call = call;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            this.call.delegate.start();
        } else if (i != 1) {
            DelayedCall pendingCall = this.call;
            Collection pendingCalls = pendingCall.owner.channel.pendingCalls;
            if (pendingCalls != null) {
                pendingCalls.remove(pendingCall);
                if (this.call.owner.channel.pendingCalls.isEmpty()) {
                    ChannelState channel = this.call.owner.channel;
                    channel.inUseTracker.update(channel.pendingCallsKey, false);
                    ChannelState idleChannel = this.call.owner.channel;
                    // Nulling the collection makes later removals skip this block through the null
                    // check above.
                    idleChannel.pendingCalls = null;
                    if (idleChannel.shutdown.get()) {
                        ShutdownCoordinator coordinator = this.call.owner.channel.shutdownCoordinator;
                        ShutdownStatus status = ChannelState.SHUTDOWN_STATUS;
                        boolean empty;
                        // The lock ensures only the first run records the status; later runs see a
                        // non-null status and return.
                        synchronized (coordinator.lock) {
                            // shutdown was already recorded
                            if ((ShutdownStatus) coordinator.status != null) {
                                return;
                            }
                            coordinator.status = status;
                            empty = ((HashSet) coordinator.activeCalls).isEmpty();
                        }
                        // The listener is called after the lock is released, and only if no active
                        // calls remained when the status was set.
                        if (empty) {
                            ((ChannelState) coordinator.channel).terminationListener.onShutdown(status);
                        }
                    }
                }
            }
        } else {
            this.call.delegate.cancel();
        }
    }
}
