package com.belsavik.justride.sdk.internal.models.storedvalue;

import com.belsavik.justride.sdk.internal.models.purchase.Payment;
import com.belsavik.justride.sdk.models.common.Money;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;

import java.util.List;

/**
 * A top-up of an account's stored value sent to the payment server; written by
 * TopUpStoredValueRequestConverter.
 */
public class TopUpStoredValueRequest {

    private final Money totalPrice;
    private final List<Payment> paymentList;
    private final String reason;
    private final String purchaseId;
    private final String stateProof;
    private final String accountId;
    private final UserIdentity userIdentity;

    public TopUpStoredValueRequest(final Money totalPrice, final List<Payment> paymentList,
                                   final String reason, final String purchaseId,
                                   final String stateProof, final String accountId,
                                   final UserIdentity userIdentity) {
        this.totalPrice = totalPrice;
        this.paymentList = paymentList;
        this.reason = reason;
        this.purchaseId = purchaseId;
        this.stateProof = stateProof;
        this.accountId = accountId;
        this.userIdentity = userIdentity;
    }

    public Money getTotalPrice() {
        return totalPrice;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public String getReason() {
        return reason;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getStateProof() {
        return stateProof;
    }

    public String getAccountId() {
        return accountId;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }
}
