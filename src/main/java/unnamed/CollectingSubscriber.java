/*
 * Adds each item it receives to a collection held in the inherited field b and, on completion,
 * passes that field to the inherited method c. cancel and onError null the field before anything
 * else.
 */
package unnamed;

import java.util.Collection;

public final class CollectingSubscriber extends a11 implements so1, gq4 {
    public gq4 upstream;

    public CollectingSubscriber(so1 subscriber) {
        super(subscriber);
    }

    @Override
    public final void b(Object obj) {
        Collection collection = (Collection) this.b;
        // Null after cancel or error, so items arriving late are dropped.
        if (collection != null) {
            collection.add(obj);
        }
    }

    @Override
    public final void cancel() {
        set(4);
        this.b = null;
        this.upstream.cancel();
    }

    @Override
    public final void d(gq4 subscription) {
        if (RequestValidator.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            this.a.d(this);
            subscription.e(Long.MAX_VALUE);
        }
    }

    @Override
    public final void onComplete() {
        c(this.b);
    }

    @Override
    public final void onError(Throwable th) {
        this.b = null;
        this.a.onError(th);
    }
}
