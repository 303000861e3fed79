package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * Model read and written by StoredValuePurchaseResponseConverter; fields in the order of its JSON reading.
 */
public class StoredValuePurchaseResponse {

    private final String svaPurchaseId;

    public StoredValuePurchaseResponse(
            final String svaPurchaseId) {
        this.svaPurchaseId = svaPurchaseId;
    }

    public String getSvaPurchaseId() {
        return svaPurchaseId;
    }
}
