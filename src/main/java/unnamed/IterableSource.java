/*
 * Emits each element of a List to a subscriber in order, then completes. runCore always calls
 * onSubscribe before any other signal. An empty subscription is used when getting or probing the
 * iterator fails or the list is empty. Otherwise an IterableSubscription wraps the iterator, and
 * its cancelled flag stops the emit loop.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class IterableSource extends EventUtil {
    public final List items;

    public IterableSource(List list) {
        this.items = list;
    }

    @Override
    public final void runCore(Emitter subscriber) {
        EmptySubscription empty = EmptySubscription.INSTANCE;
        Iterator it;
        try {
            it = this.items.iterator();
        } catch (Throwable error) {
            LocationPermissionUtil.throwIfFatal(error);
            subscriber.onSubscribe(empty);
            subscriber.onError(error);
            return;
        }
        boolean hasNext;
        try {
            hasNext = it.hasNext();
        } catch (Throwable error) {
            LocationPermissionUtil.throwIfFatal(error);
            subscriber.onSubscribe(empty);
            subscriber.onError(error);
            return;
        }
        // An empty list completes at once, with no onNext.
        if (!hasNext) {
            subscriber.onSubscribe(empty);
            subscriber.onComplete();
            return;
        }

        IterableSubscription iterable = new IterableSubscription(subscriber, it);
        subscriber.onSubscribe(iterable);

        while (!iterable.cancelled) {
            Object value;
            try {
                value = iterable.iterator.next();
                // A null element becomes an error and ends the stream through onError.
                RouteFormatter.requireNonNullValue(value, "The iterator returned a null value");
            } catch (Throwable error) {
                LocationPermissionUtil.throwIfFatal(error);
                iterable.downstream.onError(error);
                return;
            }
            iterable.downstream.onNext(value);

            // onNext may cancel, so the flag is checked before the iterator is asked for more.
            if (iterable.cancelled) {
                break;
            }

            boolean hasMore;
            try {
                hasMore = iterable.iterator.hasNext();
            } catch (Throwable error) {
                LocationPermissionUtil.throwIfFatal(error);
                iterable.downstream.onError(error);
                return;
            }
            if (hasMore) {
                continue;
            }
            // Completion is skipped if cancellation arrived during the last hasNext call.
            if (!iterable.cancelled) {
                iterable.downstream.onComplete();
                return;
            }
            break;
        }
    }
}
