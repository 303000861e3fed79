/*
 * Maps each upstream item to a publisher and relays the resulting inner sources to the downstream
 * subscriber one after another. Incoming items wait in the inherited queue. drain() runs a
 * work-in-progress loop guarded by wip, so only one thread maps and subscribes at a time, while
 * active marks that an inner source is still running. This object's own atomic counter (get,
 * compareAndSet, getAndIncrement) keeps onNext from overlapping onError, and errors are collected
 * in the shared errors holder before being handed downstream.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public final class FlatMapDrainSubscriber extends SubscriptionWithQueueAndSubscriber {
    public final FlowSubscriber downstream;
    public final AtomicInteger wip;

    public FlatMapDrainSubscriber(FlowSubscriber actual, ItemMapper mapper) {
        super(mapper);
        this.downstream = actual;
        wip = new AtomicInteger();
    }

    // Maps queued items one at a time and subscribes to each resulting source in turn.
    @Override
    public final void drain() {
        // Only the caller that moves wip from 0 enters the loop. Other callers only raise the
        // counter, which makes the running loop take another pass, and the loop exits only when
        // decrementAndGet brings wip back to 0.
        if (wip.getAndIncrement() == 0) {
            while (!cancelled) {
                // A new item is taken only when no inner source is active, which keeps the inner
                // sources strictly one at a time.
                if (!active) {
                    boolean isDone = done;
                    Object item;
                    try {
                        item = queue.poll();
                    } catch (Throwable t) {
                        RxExceptions.throwIfFatal(t);
                        upstream.cancel();
                        FailureTracker.addThrowable(errors, t);
                        downstream.onError(FailureTracker.takeThrowable(errors));
                        return;
                    }
                    boolean empty = item == null;
                    // Completion is sent only once upstream is done and the queue is empty, and
                    // never while an inner source is active, because this whole branch is skipped
                    // then.
                    if (isDone && empty) {
                        downstream.onComplete();
                        return;
                    }
                    if (!empty) {
                        SourcePublisher source;
                        try {
                            Object mapped = mapper.map(item);
                            DurationFormatter.checkNotNull(mapped, "The mapper returned a null Publisher");
                            source = (SourcePublisher) mapped;
                        } catch (Throwable t) {
                            RxExceptions.throwIfFatal(t);
                            upstream.cancel();
                            FailureTracker.addThrowable(errors, t);
                            downstream.onError(FailureTracker.takeThrowable(errors));
                            return;
                        }
                        // Unless sourceMode is 1, upstream is refilled in batches: after prefetch
                        // items have been mapped, request(prefetch) is issued and the count
                        // resets. For example, prefetch 4 requests again after the 4th, 8th and
                        // later items.
                        if (sourceMode != 1) {
                            int consumedCount = consumed + 1;
                            if (consumedCount == prefetch) {
                                consumed = 0;
                                upstream.request(consumedCount);
                            } else {
                                consumed = consumedCount;
                            }
                        }
                        // A Callable source is read at once instead of being subscribed to, and a
                        // null value is skipped so the loop moves on to the next queued item.
                        if (source instanceof Callable) {
                            Callable callable = (Callable) source;
                            Object value;
                            try {
                                value = callable.call();
                            } catch (Throwable t) {
                                RxExceptions.throwIfFatal(t);
                                upstream.cancel();
                                FailureTracker.addThrowable(errors, t);
                                downstream.onError(FailureTracker.takeThrowable(errors));
                                return;
                            }
                            if (value == null) {
                                continue;
                            }
                            // When the inner subscriber has unbounded demand, the value is emitted
                            // directly inside the 0-to-1-to-0 guard. If the guard was raised
                            // meanwhile by an error path, the collected error is emitted instead
                            // and the loop stops.
                            if (inner.unbounded) {
                                if (get() == 0 && compareAndSet(0, 1)) {
                                    downstream.onNext(value);
                                    if (!compareAndSet(1, 0)) {
                                        downstream.onError(FailureTracker.takeThrowable(errors));
                                        return;
                                    }
                                }
                                continue;
                            }
                            // Otherwise the value goes through the inner subscriber via a
                            // SingleValueSubscription, and active stays set until the inner side
                            // clears it.
                            active = true;
                            inner.setSubscription(new SingleValueSubscription(inner, value));
                        } else {
                            active = true;
                            source.subscribe(inner);
                        }
                    }
                }
                if (wip.decrementAndGet() == 0) {
                    return;
                }
            }
        }
    }

    @Override
    public final void innerError(Throwable t) {
        // If addThrowable accepts the error, upstream is cancelled and the guard is raised. The
        // error is sent here only when no onNext is in progress; otherwise the running onNext sees
        // its compareAndSet(1, 0) fail and sends it. Rejected errors go to the undeliverable-error
        // hook.
        if (FailureTracker.addThrowable(errors, t)) {
            upstream.cancel();
            if (getAndIncrement() == 0) {
                downstream.onError(FailureTracker.takeThrowable(errors));
            }
            return;
        }
        ErrorHooks.onUndeliverableError(t);
    }

    @Override
    public final void cancel() {
        if (!cancelled) {
            cancelled = true;
            inner.cancel();
            upstream.cancel();
        }
    }

    @Override
    public final void request(long l) {
        // Downstream demand goes to inner, not to upstream; upstream requests come only from
        // drain() in prefetch-sized batches.
        inner.request(l);
    }

    @Override
    public final void innerNext(Object obj) {
        if (get() == 0 && compareAndSet(0, 1)) {
            downstream.onNext(obj);
            if (!compareAndSet(1, 0)) {
                downstream.onError(FailureTracker.takeThrowable(errors));
            }
        }
    }

    @Override
    public final void subscribeActual() {
        downstream.onSubscribe(this);
    }

    /**
     * An upstream error cancels only the inner source, because upstream has already signalled its
     * end. The same guard as in innerError decides which thread emits.
     */
    @Override
    public final void onError(Throwable t) {
        if (FailureTracker.addThrowable(errors, t)) {
            inner.cancel();
            if (getAndIncrement() == 0) {
                downstream.onError(FailureTracker.takeThrowable(errors));
            }
            return;
        }
        ErrorHooks.onUndeliverableError(t);
    }
}
