package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.models.purchase.PaymentProducts;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;

/**
 * Model read and written by StoredValuePurchaseRequestConverter; fields in the order of its JSON reading.
 */
public class StoredValuePurchaseRequest {

    private final String ledgerPosition;
    private final Price price;
    private final PaymentProducts paymentProducts;
    private final String reason;
    private final String svaId;
    private final UserIdentity userIdentity;

    public StoredValuePurchaseRequest(
            final String ledgerPosition,
            final Price price,
            final PaymentProducts paymentProducts,
            final String reason,
            final String svaId,
            final UserIdentity userIdentity) {
        this.ledgerPosition = ledgerPosition;
        this.price = price;
        this.paymentProducts = paymentProducts;
        this.reason = reason;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
    }

    public String getLedgerPosition() {
        return ledgerPosition;
    }

    public Price getPrice() {
        return price;
    }

    public PaymentProducts getPaymentProducts() {
        return paymentProducts;
    }

    public String getReason() {
        return reason;
    }

    public String getSvaId() {
        return svaId;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }
}
