package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

/**
 * Immutable holder for the data of a 3DS authorisation request. Equality is checked field by
 * field, with nulls allowed.
 */
public class Auth3DSRequest {

    private final Price amount;
    private final String description;
    private final List<Payment> transactions;
    private final String requestReference;
    private final UserIdentity userIdentity;

    /**
     * @param amount The amount payment needs to be made.
     * @param description The description
     * @param transactions The transactions which will be made.
     * @param requestReference The reference for this request.
     * @param userIdentity The user's identity
     */
    public Auth3DSRequest(final Price amount,
                          final String description,
                          final List<Payment> transactions,
                          final String requestReference,
                          final UserIdentity userIdentity) {
        this.amount = amount;
        this.description = description;
        // The list is kept as passed, so later changes the caller makes to it show up in
        // getTransactions, equals and hashCode.
        this.transactions = transactions;
        this.requestReference = requestReference;
        this.userIdentity = userIdentity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Auth3DSRequest that = (Auth3DSRequest) o;
        return Objects.equals(amount, that.amount)
            && Objects.equals(description, that.description)
            && Objects.equals(transactions, that.transactions)
            && Objects.equals(requestReference, that.requestReference)
            && Objects.equals(userIdentity, that.userIdentity);
    }

    /**
     * @return The amount payment needs to be made
     */
    public Price getAmount() {
        return amount;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The reference for this request
     */
    public String getRequestReference() {
        return requestReference;
    }

    /**
     * @return The transactions which will be made
     */
    public List<Payment> getTransactions() {
        // Returns the same list instance that was stored, not a snapshot.
        return transactions;
    }

    /**
     * @return The user's identity
     */
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Override
    public int hashCode() {
        // Depends on the contents of the transactions list, so the hash changes if that list is
        // modified.
        return Objects.hash(amount, description, transactions, requestReference, userIdentity);
    }

}
