/*
 * Runnable that applies a boolean to one of two targets by kind: kind 0 ends a playback session
 * reached through a FutureListener, and every other kind sets the playing flag on an AudioTask's
 * holder.
 */
package unnamed;

public final class FlagRunnable implements Runnable {
    public final byte kind;
    public final Object target;

    public final boolean enabled;

    public FlagRunnable(Object controller, boolean enabled, byte kind) {
        this.kind = kind;
        this.target = controller;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        boolean enabled = this.enabled;
        Object target = this.target;
        switch (kind) {
            case 0:
                PlaybackSession session = (PlaybackSession)((FutureListener)target).session;
                // Only true marks the session stopped and, when it has a positive delay,
                // deactivates and resets its timer; running is cleared either way.
                if (enabled) {
                    session.stopped = true;
                    if (session.delayMs > 0) {
                        CountdownTimer timer = session.timer;
                        timer.active = false;
                        timer.reset();
                    }
                }
                session.running = false;
                return;
            default:
                AudioTask task = (AudioTask) target;
                ComparisonStrings.checkPlayer();
                ToStringHelper stub = (ToStringHelper)task.holder;
                boolean wasPlaying = stub.playing;
                stub.playing = enabled;
                // The listener is told only on a change, e.g. true after false, never true after
                // true.
                if (wasPlaying != enabled) {
                    ((PlaybackListener) stub.listener).onPlayingChanged(enabled);
                }
        }
    }


}
