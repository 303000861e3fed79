/*
 * Defers one call on the owning session's callback so that it can be posted and run later. The
 * type byte, fixed at construction, picks which callback method receives the extras bundle.
 */
package unnamed;

import android.os.Bundle;

public final class CallbackRunnable2 implements Runnable {
    public final byte type;
    public final Session owner;
    public final Bundle extras;

    public CallbackRunnable2(Session owner, Bundle extras, byte type) {
        this.type = type;
        this.owner = owner;
        this.extras = extras;
    }

    @Override
    public final void run() {
        byte type = this.type;
        Bundle extras = this.extras;
        Session owner = this.owner;
        // Types 0, 1 and 2 pick unminimized, message-channel-ready and warmup-completed. Any other
        // value, not only 3, falls through to onMinimized.
        switch (type) {
            case 0:
                owner.callback.onUnminimized(extras);
                return;
            case 1:
                owner.callback.onMessageChannelReady(extras);
                return;
            case 2:
                owner.callback.onWarmupCompleted(extras);
                return;
            default:
                owner.callback.onMinimized(extras);
                return;
        }
    }
}
