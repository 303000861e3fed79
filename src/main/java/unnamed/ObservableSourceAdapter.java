/*
 * Connects five kinds of source object to a Subscriber, and the type byte given at construction
 * picks the kind: an emitter-driven source, an Object array, a ListCopy read through its iterator,
 * an EventUtil run with a bridge, or any other SubscribableSource wrapped in an adapter.
 * subscribeActual casts source to match type, so the two constructor arguments must agree or a
 * ClassCastException follows. Errors raised while getting data first go to
 * LocationPermissionUtil.throwIfFatal and are then sent to the subscriber as error signals instead
 * of being thrown.
 */
package unnamed;

import java.util.Iterator;

public final class ObservableSourceAdapter
extends BaseFlowable {
    public final byte type;
    public final Object source;

    public ObservableSourceAdapter(byte by, Object object) {
        this.type = by;
        this.source = object;
    }

    /**
     * An empty iterator gets a completion signal at once and no IteratorSubscription. Otherwise
     * the iterator goes to an IteratorSubscription with mode byte 0 for a ConditionalSubscriber
     * and 1 for a plain one.
     */
    public static void subscribeIterator(Subscriber subscriber, Iterator iterator2) {
        boolean hasNext;
        // hasNext is checked once here, so a failing or empty iterator is dealt with before any
        // subscription exists.
        try {
            hasNext = iterator2.hasNext();
        }
        catch (Throwable throwable) {
            LocationPermissionUtil.throwIfFatal(throwable);
            SubscriptionSignals.error(throwable, subscriber);
            return;
        }
        if (!hasNext) {
            SubscriptionSignals.complete(subscriber);
            return;
        }
        if (subscriber instanceof ConditionalSubscriber) {
            subscriber.onSubscribe(new IteratorSubscription((ConditionalSubscriber)subscriber, iterator2, (byte)0));
            return;
        }
        subscriber.onSubscribe(new IteratorSubscription(subscriber, iterator2, (byte)1));
    }

    @Override
    public final void subscribeActual(Subscriber subscriber) {
        Object object = this.source;
        switch (this.type) {
            case 0: {
                // The mode value picks the emitter class: 0, 1, 3 and 4 each have a branch, and
                // any other value falls back to a BufferingEmitter sized by
                // BaseFlowable.bufferSize.
                int mode = StrategyMapping.indexOf(3);
                EmitterBase emitter;
                if (mode == 0) {
                    emitter = new MissingEmitter(subscriber);
                } else if (mode == 1) {
                    emitter = new OverflowEmitter(subscriber, (byte)1);
                } else if (mode == 3) {
                    emitter = new OverflowEmitter(subscriber, (byte)0);
                } else if (mode == 4) {
                    emitter = new BufferingEmitter(subscriber);
                } else {
                    emitter = new BufferingEmitter(subscriber, BaseFlowable.bufferSize);
                }
                // onSubscribe runs before the source starts emitting, so the subscriber can
                // request or cancel first. An exception from the source is passed to
                // emitter.onError.
                subscriber.onSubscribe(emitter);
                try {
                    ((EmitterSource)object).subscribe(emitter);
                }
                catch (Throwable throwable) {
                    LocationPermissionUtil.throwIfFatal(throwable);
                    emitter.onError(throwable);
                }
                return;
            }
            case 1: {
                Object[] array = (Object[])object;
                if (subscriber instanceof ConditionalSubscriber) {
                    subscriber.onSubscribe(new ArraySubscription((ConditionalSubscriber)subscriber, array, (byte)0));
                } else {
                    subscriber.onSubscribe(new ArraySubscription(subscriber, array, (byte)1));
                }
                return;
            }
            case 2: {
                Iterator iterator2;
                try {
                    // iterator() may throw, so it is called inside try, and a failure becomes an
                    // error signal instead of leaving subscribeActual.
                    iterator2 = ((ListCopy)object).iterator();
                }
                catch (Throwable throwable) {
                    LocationPermissionUtil.throwIfFatal(throwable);
                    SubscriptionSignals.error(throwable, subscriber);
                    return;
                }
                ObservableSourceAdapter.subscribeIterator(subscriber, iterator2);
                return;
            }
            case 3: {
                ((EventUtil)object).runSafely(new SubscriberBridge(subscriber));
                return;
            }
            default: {
                ((SubscribableSource)object).subscribe(new SubscriberAdapter(subscriber));
                return;
            }
        }
    }
}
