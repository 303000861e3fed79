/*
 * Base for a subscription that reports its activity to a shared ResultFuture. setActive keeps the
 * future's activeCount equal to the number of active subscriptions. It fires the future's onActive
 * or onInactive when that count moves between zero and nonzero, then asks the future to notify
 * this subscription if it became active. Subclasses may override isEnabled, tryHandle and onReset,
 * whose defaults return true, return false and do nothing.
 */
package unnamed;

public abstract class CountedSubscription {
    public final Consumer2 callback;
    public boolean active;
    public final ResultFuture tracker;
    /**
     * Starts at -1.
     */
    public int count;


    public CountedSubscription(ResultFuture tracker, Consumer2 callback) {
        this.tracker = tracker;
        count = -1;
        this.callback = callback;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean tryHandle(LifecycleOwner owner) {
        return false;
    }

    public final void setActive(boolean newActive) {
        // Repeating the current value does nothing, so each real change moves the count by exactly
        // one.
        if (newActive != active) {
            active = newActive;
            int delta = newActive ? 1 : -1;
            ResultFuture future = tracker;
            int previous = future.activeCount;
            future.activeCount = previous + delta;
            // changingActiveState guards against reentry. A setActive made from inside onActive or
            // onInactive only adjusts activeCount, and the outer loop below picks up that change.
            if (!future.changingActiveState) {
                future.changingActiveState = true;

                int current;
                boolean becameInactive;
                boolean becameActive;
                // Keep firing transitions until the count stops changing.
                try {
                    // For example, previous 0 and current 1 fires onActive. If that callback drops
                    // the count back to 0, the next pass sees 1 to 0 and fires onInactive, and the
                    // loop stops once two reads agree.
                    do {
                        current = future.activeCount;
                        if (previous == current) {
                            break;
                        }

                        becameInactive = false;
                        becameActive = false;
                        if (previous > 0 && current == 0) {
                            becameInactive = true;
                        }

                        if (previous == 0 && current > 0) {
                            becameActive = true;
                        }

                        if (becameActive) {
                            future.onActive();
                        } else if (becameInactive) {
                            future.onInactive();
                        }

                        previous = current;
                    } while (true);
                } finally {
                    // Cleared in finally so that a throwing callback does not make later calls
                    // skip the transition loop.
                    future.changingActiveState = false;
                }
            }

            if (active) {
                future.notifySubscription(this);
            }
        }

    }

    public void onReset() {
    }
}
