package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.List;

/**
 * Model read and written by PurchaseResponseV2Converter; fields in the order of its JSON reading.
 */
public class PurchaseResponseV2 {

    private final String error;
    private final String outcome;
    private final List<PaymentTransaction> transactions;
    private final String purchaseId;
    private final String requestReference;

    public PurchaseResponseV2(
            final String error,
            final String outcome,
            final List<PaymentTransaction> transactions,
            final String purchaseId,
            final String requestReference) {
        this.error = error;
        this.outcome = outcome;
        this.transactions = transactions;
        this.purchaseId = purchaseId;
        this.requestReference = requestReference;
    }

    public String getError() {
        return error;
    }

    public String getOutcome() {
        return outcome;
    }

    public List<PaymentTransaction> getTransactions() {
        return transactions;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getRequestReference() {
        return requestReference;
    }
}
