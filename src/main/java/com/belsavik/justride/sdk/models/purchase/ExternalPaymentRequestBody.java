package com.belsavik.justride.sdk.models.purchase;

import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.Objects;

/**
 * Class representing an external payment request body.
 */
public class ExternalPaymentRequestBody {

    private final UserIdentity userIdentity;
    private final String requestReference;
    private final Price amount;
    private final PaymentProducts products;

    /**
     * The constructor for an ExternalPaymentRequestBody.
     * @param userIdentity an object containing user information
     * @param requestReference a reference for the external payment request
     * @param amount the amount to be paid
     * @param products the products being purchased
     */
    public ExternalPaymentRequestBody(UserIdentity userIdentity,
                                      String requestReference,
                                      Price amount,
                                      PaymentProducts products) {
        // These are stored as the references given, so the body reflects whatever state those
        // objects have.
        this.userIdentity = userIdentity;
        this.requestReference = requestReference;
        this.amount = amount;
        this.products = products;
    }

    /**
     * Two ExternalPaymentRequestBody objects are equal if they contain the same values.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        ExternalPaymentRequestBody that = (ExternalPaymentRequestBody) object;
        // Objects.equals makes every field optional for comparison, so a body built with nulls can
        // still be compared.
        return Objects.equals(userIdentity, that.userIdentity) &&
                Objects.equals(requestReference, that.requestReference) &&
                Objects.equals(amount, that.amount) &&
                Objects.equals(products, that.products);
    }

    public Price getAmount() {
        return amount;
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

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, keeping the two consistent.
        return Objects.hash(userIdentity, requestReference, amount, products);
    }
}
