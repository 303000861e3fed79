/*
 * Subscription that keeps the outstanding request count in its own AtomicLong value and tells an
 * optional SubscriptionParent to drain after each change. cancel sets Long.MIN_VALUE only once,
 * removes this subscription from the parent and drains. Later request calls then leave the value
 * unchanged.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class SubscriptionAtomicLong
extends AtomicLong
implements Subscription {
    public final Subscriber actual;
    public long requested;
    public volatile SubscriptionParent parent;

    public SubscriptionAtomicLong(Subscriber subscriber) {
        this.actual = subscriber;
    }

    @Override
    public final void cancel() {
        // The plain get check skips the write when already cancelled. getAndSet makes sure only
        // one of several concurrent callers does the removal.
        if (this.get() != Long.MIN_VALUE && this.getAndSet(Long.MIN_VALUE) != Long.MIN_VALUE) {
            SubscriptionParent subscriptionParent = this.parent;
            if (subscriptionParent != null) {
                subscriptionParent.remove(this);
                subscriptionParent.drain();
            }
        }
    }

    @Override
    public final void request(long l) {
        if (RequestValidator.validate(l)) {
            long current;
            // Long.MIN_VALUE marks cancellation, Long.MAX_VALUE an unbounded request
            do {
                // Checks.addCap combines the current value with the request. The loop tries again
                // whenever another thread changed the value between get and compareAndSet.
                current = this.get();
            } while (current != Long.MIN_VALUE && current != Long.MAX_VALUE && !this.compareAndSet(current, Checks.addCap(current, l)));
            // The parent drains after every valid request, even when the loop stopped because the
            // value was already MIN_VALUE or MAX_VALUE.
            SubscriptionParent subscriptionParent = this.parent;
            if (subscriptionParent != null) {
                subscriptionParent.drain();
            }
        }
    }
}
