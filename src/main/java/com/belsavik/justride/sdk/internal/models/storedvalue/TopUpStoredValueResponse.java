package com.belsavik.justride.sdk.internal.models.storedvalue;

import com.belsavik.justride.sdk.internal.models.purchase.PaymentReference;

import java.util.List;

/**
 * The payment server's answer to a top-up: its outcome and purchase id, the payments made, the
 * new balance and an error text when the top-up failed. Read by
 * TopUpStoredValueResponseConverter.
 */
public class TopUpStoredValueResponse {

    private final String outcome;
    private final String purchaseId;
    private final List<PaymentReference> paymentReferences;
    private final Long balance;
    private final String currencyCode;
    private final String error;

    public TopUpStoredValueResponse(final String outcome, final String purchaseId,
                                    final List<PaymentReference> paymentReferences,
                                    final Long balance, final String currencyCode,
                                    final String error) {
        this.outcome = outcome;
        this.purchaseId = purchaseId;
        this.paymentReferences = paymentReferences;
        this.balance = balance;
        this.currencyCode = currencyCode;
        this.error = error;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public List<PaymentReference> getPaymentReferences() {
        return paymentReferences;
    }

    public Long getBalance() {
        return balance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getError() {
        return error;
    }
}
