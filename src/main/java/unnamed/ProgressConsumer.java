/*
 * On accept, casts the argument to BillingResult and passes it to the listener together with the
 * stored params' purchaseToken; any other argument type throws ClassCastException.
 */
package unnamed;

public final class ProgressConsumer implements MultiWindowModeListener {
    public final PurchaseResultListener listener;
    public final AcknowledgeParams params;

    public ProgressConsumer(PurchaseResultListener listener, AcknowledgeParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public final void accept(Object obj) {
        this.listener.onPurchaseResult((BillingResult) obj, this.params.purchaseToken);
    }
}
