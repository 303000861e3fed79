package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;

import java.util.List;

/**
 * Broker request carrying the line item summaries from which a transaction fee is computed.
 */
public class CalculateFeeRequest extends BrokerRequest {

    private final List<LineItemSummary> lineItemSummaries;

    /**
     * @param lineItemSummaries The summaries of the line items order which will be used to calculate
     *                          the transaction fee.
     */
    public CalculateFeeRequest(final List<LineItemSummary> lineItemSummaries) {
        this.lineItemSummaries = lineItemSummaries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Fields held by BrokerRequest must match as well, not just the summaries.
        if (!super.equals(o)) return false;

        CalculateFeeRequest that = (CalculateFeeRequest) o;

        return lineItemSummaries != null
                ? lineItemSummaries.equals(that.lineItemSummaries)
                : that.lineItemSummaries == null;
    }

    /**
     * @return The summaries of the line items order which will be used to calculate the transaction
     * fee.
     */
    public List<LineItemSummary> getLineItemSummaries() {
        return lineItemSummaries;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the parent hash with the list hash. With parent hash h and a null list, the result
        // is 31 * h.
        result = 31 * result + (lineItemSummaries != null
            ? lineItemSummaries.hashCode()
            : 0);
        return result;
    }

    /**
     * Instance factory. Each call returns a new request wrapping the given list as is.
     */
    public static class Factory {
        public CalculateFeeRequest create(final List<LineItemSummary> lineItemSummaries) {
            return new CalculateFeeRequest(lineItemSummaries);
        }
    }
}
