/*
 * Wraps a downstream subscriber, enforces rules §2.12 and §3.9, and serializes its signals. The
 * inherited integer acts as a guard: onNext passes through only when it is 0, and each terminal
 * signal increments it, so a terminal event arriving during onNext is delivered after onNext
 * returns. Requests made before the upstream subscription arrives are summed in requested and
 * passed on once the subscription is set. errors collects throwables so that a recorded error
 * takes precedence over completion.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class RuleCheckingSubscriber extends AtomicInteger implements StreamSubscriber, StreamSubscription {
    public final StreamSubscriber actual;
    public final ReferenceHolder errors;
    public final AtomicLong requested = new AtomicLong();
    public final AtomicReference subscription = new AtomicReference();
    public final AtomicBoolean subscribed = new AtomicBoolean();
    public volatile boolean done;

    public RuleCheckingSubscriber(StreamSubscriber subscriber) {
        this.actual = subscriber;
        this.errors = new ReferenceHolder();
    }

    @Override
    public final void onNext(Object obj) {
        // onNext is ignored unless the counter moves from 0 to 1. If a terminal signal raised it
        // meanwhile, for example to 2, decrementAndGet returns non-zero and that terminal event is
        // delivered here.
        if (get() == 0 && compareAndSet(0, 1)) {
            StreamSubscriber subscriber = this.actual;
            subscriber.onNext(obj);
            if (decrementAndGet() != 0) {
                Throwable takeThrowable = FailureTracker.takeThrowable(this.errors);
                if (takeThrowable != null) {
                    subscriber.onError(takeThrowable);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }

    @Override
    public final void cancel() {
        // Once a terminal signal has set done, cancel no longer reaches the upstream subscription.
        if (!this.done) {
            RequestValidator.cancel(this.subscription);
        }
    }

    @Override
    public final void onSubscribe(StreamSubscription subscription) {
        if (this.subscribed.compareAndSet(false, true)) {
            // The downstream gets this wrapper before the upstream is stored, so requests it makes
            // now build up in requested and are passed on just below.
            this.actual.onSubscribe(this);
            if (RequestValidator.setOnce(this.subscription, subscription)) {
                long andSet = this.requested.getAndSet(0);
                if (andSet != 0) {
                    subscription.request(andSet);
                    return;
                }
                return;
            }
            return;
        }
        // On a second call, the new subscription and the stored one are both cancelled before the
        // error is sent.
        subscription.cancel();
        cancel();
        onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
    }

    @Override
    public final void request(long j) {
        // For example, request(0) or request(-1) cancels upstream and reports an error whose
        // message includes the amount.
        if (j <= 0) {
            cancel();
            onError(new IllegalArgumentException(StringBuilderUtils.concat(j, "§3.9 violated: positive request amount required but it was ")));
            return;
        }
        StreamSubscription subscription = (StreamSubscription) this.subscription.get();
        if (subscription != null) {
            subscription.request(j);
        } else if (RequestValidator.validate(j)) {
            AtomicLong atomicLong = this.requested;
            Checks.add(atomicLong, j);
            // Checks again after adding, because onSubscribe may have set the subscription in
            // between; getAndSet(0) makes sure the summed amount is passed on by only one of the
            // two paths.
            StreamSubscription subscription2 = (StreamSubscription) this.subscription.get();
            if (subscription2 != null) {
                long andSet = atomicLong.getAndSet(0);
                if (andSet != 0) {
                    subscription2.request(andSet);
                }
            }
        }
    }

    @Override
    public final void onComplete() {
        this.done = true;
        StreamSubscriber subscriber = this.actual;
        ReferenceHolder referenceHolder = this.errors;
        // Only the caller that moves the counter from 0 delivers the terminal event, and a
        // recorded error wins over completion.
        if (getAndIncrement() == 0) {
            Throwable takeThrowable = FailureTracker.takeThrowable(referenceHolder);
            if (takeThrowable != null) {
                subscriber.onError(takeThrowable);
            } else {
                subscriber.onComplete();
            }
        }
    }

    @Override
    public final void onError(Throwable th) {
        this.done = true;
        StreamSubscriber subscriber = this.actual;
        ReferenceHolder referenceHolder = this.errors;
        if (FailureTracker.addThrowable(referenceHolder, th)) {
            if (getAndIncrement() == 0) {
                subscriber.onError(FailureTracker.takeThrowable(referenceHolder));
            }
        } else {
            // When the error cannot be recorded in errors, it goes to onUndeliverableError instead
            // of the downstream.
            AppUtils2.onUndeliverableError(th);
        }
    }
}
