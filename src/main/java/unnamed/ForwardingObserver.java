/*
 * Stores an observer, an upstream, a shared error reference and an index. forward() only
 * subscribes the given subscriber to the stored observer, and the other three fields are only held
 * here.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ForwardingObserver extends AbstractSingleDispatch {
    public final SharedSubscriptionSource observer;
    public final Upstream upstream;
    public final AtomicReference errorRef;
    public final int index;

    public ForwardingObserver(SharedSubscriptionSource observer, Upstream upstream, AtomicReference errorRef, int index) {
        this.observer = observer;
        this.upstream = upstream;
        this.errorRef = errorRef;
        this.index = index;
    }

    @Override // unnamed.AbstractSingleDispatch
    public final void forward(Subscriber subscriber) {
        this.observer.subscribe(subscriber);
    }
}
