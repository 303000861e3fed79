/*
 * Runs a deferred check against its AudioSession's pendingCount and calls dispatch with the stored
 * value only when nothing is pending. A nonzero mode first counts one pending item as finished.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final byte mode;
    public final AudioSession owner;
    public final Object value;

    public CallbackRunnable(AudioSession owner, Object value, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        Object resolved = this.value;
        AudioSession session = owner;
        int remaining;
        // Nonzero mode decrements before checking: with pendingCount 2, the first run leaves 1 and
        // skips dispatch, and the second reaches 0 and dispatches.
        if (mode != 0) {
            remaining = session.pendingCount - 1;
            session.pendingCount = remaining;
            if (remaining == 0) {
                session.dispatch(resolved);
            }
        } else if (session.pendingCount == 0) {
            session.dispatch(resolved);
        }

    }
}
