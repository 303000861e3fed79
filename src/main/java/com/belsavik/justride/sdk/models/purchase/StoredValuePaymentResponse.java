package com.belsavik.justride.sdk.models.purchase;

/**
 * The answer to a payment from stored value: the stored-value purchase's id.
 */
public class StoredValuePaymentResponse {

    private final String svaPurchaseId;

    public StoredValuePaymentResponse(final String svaPurchaseId) {
        this.svaPurchaseId = svaPurchaseId;
    }

    public String getSvaPurchaseId() {
        return svaPurchaseId;
    }
}
