package com.belsavik.justride.sdk.models.storedvalue;

import com.belsavik.justride.sdk.models.common.Money;

/**
 * The outcome of a completed top-up: the payment server's outcome, the purchase id, the
 * merchant reference of the payment and the new balance (null when the server gave none).
 */
public class TopUpResponse {

    private final String outcome;
    private final String purchaseId;
    private final String merchantReference;
    private final Money balance;

    public TopUpResponse(final String outcome, final String purchaseId,
                         final String merchantReference, final Money balance) {
        this.outcome = outcome;
        this.purchaseId = purchaseId;
        this.merchantReference = merchantReference;
        this.balance = balance;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public Money getBalance() {
        return balance;
    }
}
