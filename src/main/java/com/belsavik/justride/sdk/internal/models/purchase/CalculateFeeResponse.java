/*
 * Broker response carrying a single transaction fee as a Price, with equality and hashing built on
 * top of those of BrokerResponse.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;
import com.belsavik.justride.sdk.models.ticket.Price;

public class CalculateFeeResponse extends BrokerResponse {

    private final Price transactionFee;

    /**
     * @param transactionFee The transaction fee.
     */
    public CalculateFeeResponse(final Price transactionFee) {
        this.transactionFee = transactionFee;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base-class state is compared first, so two responses with equal fees but differing
        // BrokerResponse state are unequal.
        if (!super.equals(o)) return false;

        CalculateFeeResponse that = (CalculateFeeResponse) o;

        // A null fee matches only another null fee.
        return transactionFee != null ? transactionFee.equals(that.transactionFee)
            : that.transactionFee == null;
    }

    /**
     * @return The transaction fee.
     */
    public Price getTransactionFee() {
        return transactionFee;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The superclass hash seeds the standard 31 multiplier and a null fee adds 0; for example,
        // a super hash of 5 with a null fee gives 155.
        result = 31 * result + (transactionFee != null ? transactionFee.hashCode() : 0);
        return result;
    }
}
