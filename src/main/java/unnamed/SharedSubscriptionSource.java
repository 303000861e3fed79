/*
 * Attaches each new subscriber to a shared buffer held in an AtomicReference. A new buffer of
 * bufferSize is created when none exists or the current one is full. Swapping the buffer and
 * adding to its subscriber array are both lock-free compare-and-set loops, and the array is copied
 * on every addition. drain is called once the subscription is in place.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SharedSubscriptionSource implements ResultCallback8 {
    public final AtomicReference currentBuffer;
    public final int bufferSize;

    public SharedSubscriptionSource(AtomicReference currentBuffer, int bufferSize) {
        this.currentBuffer = currentBuffer;
        this.bufferSize = bufferSize;
    }

    @Override
    public final void accept(Subscriber subscriber) {
        SubscriptionAtomicLong subscription = new SubscriptionAtomicLong(subscriber);
        // onSubscribe runs before the join. A subscription whose value is Long.MIN_VALUE at join
        // time is removed again at once instead of being linked to the buffer.
        subscriber.onSubscribe(subscription);

        while (true) {
            SharedBuffer buffer = (SharedBuffer) currentBuffer.get();
            if (buffer == null || buffer.isFull()) {
                SharedBuffer newBuffer = new SharedBuffer(currentBuffer, bufferSize);
                AtomicReference ref = currentBuffer;

                boolean replaced = false;
                // The inner loop retries only while the reference still holds the buffer that was
                // read. If another thread installed a different one, the outer loop re-reads it
                // instead of overwriting it.
                do {
                    if (ref.compareAndSet(buffer, newBuffer)) {
                        replaced = true;
                        break;
                    }
                } while (ref.get() == buffer);
                if (!replaced) {
                    // another thread changed the buffer: start over
                    continue;
                }
                buffer = newBuffer;
            }

            AtomicReference ref2 = buffer.subscribers;
            while (true) {
                SubscriptionAtomicLong[] current = (SubscriptionAtomicLong[]) ref2.get();
                // The sentinel array EMPTY refuses new subscribers. Breaking out returns to the
                // outer loop, which reads currentBuffer again.
                if (current == SharedBuffer.EMPTY) {
                    // buffer is terminated: pick up a fresh one
                    break;
                }
                int len = current.length;
                // Copy-on-write addition: an array of 2 becomes a new array of 3 with the
                // subscription last, so readers of the old array never see a partial update.
                SubscriptionAtomicLong[] newArr = new SubscriptionAtomicLong[len + 1];
                System.arraycopy(current, 0, newArr, 0, len);
                newArr[len] = subscription;
                // If the compareAndSet fails but the array is unchanged, it retries with the same
                // copy. If another thread changed the array, the copy is rebuilt from the new one.
                do {
                    if (ref2.compareAndSet(current, newArr)) {
                        if (subscription.get() == Long.MIN_VALUE) {
                            buffer.removeSubscriber(subscription);
                        } else {
                            subscription.parent = buffer;
                        }
                        buffer.drain();
                        return;
                    }
                } while (ref2.get() == current);
            }
        }
    }
}
