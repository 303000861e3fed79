/*
 * Lets a downstream take items from a series of upstream subscriptions while demand is carried
 * across switches. The inherited AtomicInteger is a work counter: a caller that moves it from 0 to
 * 1 updates remaining and subscription directly, while a contended caller queues its change in
 * requested, producedCount or pendingSubscription and calls drain. drainLoop applies those queued
 * changes until no missed work is left, then makes a single request to the current upstream.
 * onNext counts emitted items, and onComplete and onError settle that count through produced
 * before signalling the downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SubscriptionArbiter extends AtomicInteger implements Subscriber, Subscription {
    /**
     * Items delivered from the current upstream, settled as produced when that upstream
     * terminates.
     */
    public long emitted;
    public Subscription subscription;
    /**
     * Outstanding demand; Long.MAX_VALUE means unbounded, and it is then never lowered.
     */
    public long remaining;
    /**
     * Set once demand becomes unbounded, after which request and produced do nothing.
     */
    public boolean done;
    public volatile boolean cancelled;
    public final AtomicReference pendingSubscription;
    public final AtomicLong requested;
    public final AtomicLong producedCount;
    public final Downstream downstream;

    public SubscriptionArbiter(Downstream ds) {
        pendingSubscription = new AtomicReference();
        requested = new AtomicLong();
        producedCount = new AtomicLong();
        downstream = ds;
    }

    final public void drain() {
        if (getAndIncrement() != 0) {
            return;
        }
        drainLoop();
    }

    @Override
    final public void onNext(Object obj) {
        emitted++;
        downstream.innerNext(obj);
    }

    // Applies queued requests, produced counts and subscription swaps, then requests from the current upstream.
    final public void drainLoop() {
        // Starts at 1 to account for the increment that won entry to the loop.
        int missed = 1;
        long requestAmount = 0L;
        Subscription requestTarget = null;
        do {
            Subscription newSub = (Subscription) pendingSubscription.get();
            if (newSub != null) {
                // The cheap read avoids a write when nothing is queued; getAndSet then takes and
                // clears the value in one step.
                newSub = (Subscription) pendingSubscription.getAndSet(null);
            }
            long requests = requested.get();
            if (requests != 0) requests = requested.getAndSet(0);
            long produced = producedCount.get();
            if (produced != 0) produced = producedCount.getAndSet(0);
            Subscription sub = subscription;
            if (cancelled) {
                if (sub != null) {
                    sub.cancel();
                    subscription = null;
                }
                if (newSub != null) newSub.cancel();
            } else {
                long updRemain = remaining;
                if (updRemain != Long.MAX_VALUE) {
                    // addCap saturates at Long.MAX_VALUE; for example remaining 5, requests 3 and
                    // produced 2 give 6.
                    updRemain = Checks.addCap(updRemain, requests);
                    if (updRemain != Long.MAX_VALUE) {
                        updRemain = updRemain - produced;
                        if (updRemain < 0L) {
                            AppUtils2.onError(new OverproductionException(StringBuilderUtils.withPrefix(updRemain, "More produced than requested: ")));
                            updRemain = 0L;
                        }
                    }
                    remaining = updRemain;
                }
                // A new upstream receives the whole outstanding demand, while an existing one
                // receives only the newly queued requests.
                if (newSub != null) {
                    subscription = newSub;
                    if (updRemain != 0L) {
                        requestAmount = Checks.addCap(requestAmount, updRemain);
                        requestTarget = newSub;
                    }
                } else if (sub != null && requests != 0) {
                    requestAmount = Checks.addCap(requestAmount, requests);
                    requestTarget = sub;
                }
            }
            // Repeats while other threads added work during this pass.
            missed = addAndGet(-missed);
        } while (missed != 0);
        // One combined request is made after the loop, so upstream is called outside the
        // serialized section.
        if (requestAmount != 0L) {
            requestTarget.request(requestAmount);
        }
    }

    @Override
    final public void cancel() {
        if (!cancelled) {
            cancelled = true;
            drain();
        }
    }

    @Override
    final public void onSubscribe(Subscription subscription) {
        setSubscription(subscription);
    }

    @Override
    final public void request(long j) {
        if (RequestValidator.validate(j)) {
            if (!done) {
                // Fast path: with no contention the demand is added directly, then requested from
                // the captured subscription.
                if (get() == 0 && compareAndSet(0, 1)) {
                    long updRemain = remaining;
                    if (updRemain != Long.MAX_VALUE) {
                        updRemain = Checks.addCap(updRemain, j);
                        remaining = updRemain;
                        if (updRemain == Long.MAX_VALUE) {
                            done = true;
                        }
                    }
                    Subscription sub = subscription;
                    int missed = decrementAndGet();
                    // Queued work from concurrent callers is applied before the request is made.
                    if (missed != 0) drainLoop();
                    if (sub != null) {
                        sub.request(j);
                    }
                } else {
                    Checks.add(requested, j);
                    drain();
                }
            }
        }
    }

    final public void produced(long produced) {
        if (!done) {
            // Under contention the count is queued and drainLoop subtracts it later.
            if (get() != 0 || !compareAndSet(0, 1)) {
                Checks.add(producedCount, produced);
                drain();
            } else {
                long updRemaining = remaining;
                if (updRemaining != Long.MAX_VALUE) {
                    updRemaining = updRemaining - produced;
                    if (updRemaining < 0L) {
                        AppUtils2.onError(new OverproductionException(StringBuilderUtils.withPrefix(updRemaining, "More produced than requested: ")));
                        updRemaining = 0L;
                    }
                    remaining = updRemaining;
                }
                int missed = decrementAndGet();
                if (missed != 0) drainLoop();
            }
        }
    }

    final public void setSubscription(Subscription sActual) {
        if (cancelled) {
            // After cancellation, any later upstream is cancelled at once.
            sActual.cancel();
        } else {
            RouteFormatter.requireNonNull(sActual, "s is null");
            if (get() == 0 && compareAndSet(0, 1)) {
                this.subscription = sActual;
                long updRemaining = remaining;
                int missed = decrementAndGet();
                if (missed != 0) drainLoop();
                // The new upstream is asked for all demand outstanding at the switch.
                if (updRemaining != 0L) {
                    sActual.request(updRemaining);
                }
            } else {
                pendingSubscription.getAndSet(sActual);
                drain();
            }
        }
    }

    @Override
    final public void onComplete() {
        long p = emitted;
        if (p != 0L) {
            emitted = 0L;
            produced(p);
        }
        Downstream parent = downstream;
        // Clears the downstream's active flag before asking it to drain.
        parent.active = false;
        parent.drain();
    }

    @Override
    final public void onError(Throwable t) {
        long p = emitted;
        if (p != 0L) {
            emitted = 0L;
            produced(p);
        }
        downstream.innerError(t);
    }

}
