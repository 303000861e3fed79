/*
 * Handles uncaught exceptions on a channel's synchronization context. Every exception is logged as
 * severe. The first one also marks the channel panicked, stops reconnecting, closes the transport,
 * installs a PanicPicker built from the exception, refreshes resolution and moves the channel to
 * TRANSIENT_FAILURE.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.logging.Level;

public final class SyncContextErrorHandler implements Thread.UncaughtExceptionHandler {
    public final ChannelController channel;

    public SyncContextErrorHandler(ChannelController channel) {
        this.channel = channel;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable ex) {
        ChannelController.logger.log(Level.SEVERE, "[" + this.channel.name + "] Uncaught exception in the SynchronizationContext. Panic!", ex);
        // Later exceptions only log, because panicked stays true once set.
        if (!this.channel.panicked) {
            this.channel.panicked = true;
            ReconnectState reconnectState = this.channel.reconnectState;
            reconnectState.active = false;
            Future future;
            if (reconnectState.pendingFuture != null) {
                future = reconnectState.pendingFuture;
                // cancel(false) stops the pending reconnect without interrupting it if it is
                // already running.
                future.cancel(false);
                reconnectState.pendingFuture = null;
            }

            this.channel.closeTransport(false);
            // Installing the picker built from the exception makes later picks report this
            // failure.
            PanicPicker picker = new PanicPicker(ex);
            this.channel.panicPicker = picker;
            this.channel.pickerHolder.updatePicker(picker);
            this.channel.helper.refreshResolution(null);
            this.channel.channelLogger.log(4, "PANIC! Entering TRANSIENT_FAILURE");
            this.channel.stateListener.setState(ChannelState.TRANSIENT_FAILURE);
        }
    }
}
