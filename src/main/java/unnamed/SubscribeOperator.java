/*
 * Observable2 stage that keeps two consumers and, on each subscription, wraps the downstream
 * observer before subscribing it upstream.
 */
package unnamed;

public final class SubscribeOperator extends Observable2 {
    public final Consumer2 source;
    public final Consumer2 observer;

    public SubscribeOperator(ResultSource apiClient, Consumer2 consumer2, Consumer2 consumer22) {
        super(apiClient);
        this.source = consumer2;
        this.observer = consumer22;
    }

    @Override
    public final void subscribeActual(ResultObserver resultObserver) {
        // The wrapper receives this operator, whose public consumer fields it can read, together
        // with mode code 2.
        ObserverWrapper wrappedObserver = new ObserverWrapper(resultObserver, this, (byte) 2);
        upstream.subscribe(wrappedObserver);
    }
}
