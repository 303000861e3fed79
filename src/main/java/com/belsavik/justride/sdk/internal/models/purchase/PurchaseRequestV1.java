package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.models.purchase.PaymentProducts;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;
import java.util.List;

/**
 * Model read and written by PurchaseRequestV1Converter; fields in the order of its JSON reading.
 */
public class PurchaseRequestV1 {

    private final Price amount;
    private final String description;
    private final List<Payment> payments;
    private final PaymentProducts products;
    private final String requestReference;
    private final UserIdentity userIdentity;

    public PurchaseRequestV1(
            final Price amount,
            final String description,
            final List<Payment> payments,
            final PaymentProducts products,
            final String requestReference,
            final UserIdentity userIdentity) {
        this.amount = amount;
        this.description = description;
        this.payments = payments;
        this.products = products;
        this.requestReference = requestReference;
        this.userIdentity = userIdentity;
    }

    public Price getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public PaymentProducts getProducts() {
        return products;
    }

    public String getRequestReference() {
        return requestReference;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }
}
