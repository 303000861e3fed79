package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * The payment service's answer to a card purchase (first version): the purchase's id and the
 * request it answers, or the server's code for why the payment was refused.
 */
public class PurchaseResponseV1 {

    private final String error;
    private final String purchaseId;
    private final String requestReference;

    public PurchaseResponseV1(
            final String error, final String purchaseId, final String requestReference) {
        this.error = error;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
    }

    public String getError() {
        return error;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getRequestReference() {
        return requestReference;
    }
}
