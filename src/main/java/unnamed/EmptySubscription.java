/*
 * A stateless subscription whose two constants both act as an always-empty queue: cancel and clear
 * do nothing, poll returns null, and offer rejects every item.
 */
package unnamed;

public enum EmptySubscription implements QueueSubscription {
    INSTANCE,
    NEVER;

    @Override
    public final void cancel() {
    }

    @Override
    public final void clear() {
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll() {
        return null;
    }
}
