/*
 * Takes the first item from an upstream source, cancels the upstream and hands the item to a
 * SingleEmitterCallback through onSuccess; a source that ends empty gives onComplete instead. The
 * done flag allows downstream at most one terminal call, and a later error goes to
 * AppUtils2.onUndeliverableError.
 */
package unnamed;

public final class SingleResultSubscriber implements so1, y41 {
    public boolean done;
    public final SingleEmitterCallback downstream;
    public long remaining;
    public gq4 subscription;

    public SingleResultSubscriber(SingleEmitterCallback singleEmitterCallback) {
        this.downstream = singleEmitterCallback;
    }

    @Override
    public final void b(Object obj) {
        if (this.done) {
            return;
        }
        // remaining starts at 0, so the first item is delivered. If it is set negative first,
        // items count up to 0: from -2 the third item is delivered.
        long j = this.remaining;
        if (j == 0) {
            this.done = true;
            // The upstream is cancelled and replaced by CANCELLED before onSuccess, and done drops
            // any item that still arrives.
            this.subscription.cancel();
            this.subscription = RequestValidator.CANCELLED;
            this.downstream.onSuccess(obj);
            return;
        }
        this.remaining = j + 1;
    }

    @Override
    public final void c() {
        this.subscription.cancel();
        this.subscription = RequestValidator.CANCELLED;
    }

    @Override
    public final void d(gq4 subscription) {
        if (RequestValidator.validate(this.subscription, subscription)) {
            this.subscription = subscription;
            this.downstream.onSubscribe(this);
            subscription.e(Long.MAX_VALUE);
        }
    }

    @Override
    public final void onComplete() {
        this.subscription = RequestValidator.CANCELLED;
        if (this.done) {
            return;
        }
        this.done = true;
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        if (this.done) {
            AppUtils2.onUndeliverableError(th);
            return;
        }
        this.done = true;
        this.subscription = RequestValidator.CANCELLED;
        this.downstream.onError(th);
    }
}
