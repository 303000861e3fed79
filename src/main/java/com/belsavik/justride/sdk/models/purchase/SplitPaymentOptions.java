/*
 * Immutable value holding one minimum split payment amount as a long. Two instances are equal
 * exactly when their amounts are equal, and hashCode boxes the long through Objects.hash so it
 * stays consistent with equals.
 */
package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

public class SplitPaymentOptions {
    private final long minimumSplitPaymentAmount;

    public SplitPaymentOptions(final long minimumSplitPaymentAmount) {
        this.minimumSplitPaymentAmount = minimumSplitPaymentAmount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SplitPaymentOptions splitPaymentOptions = (SplitPaymentOptions) o;
        return minimumSplitPaymentAmount == splitPaymentOptions.minimumSplitPaymentAmount;
    }

    public long getMinimumSplitPaymentAmount() {
        return minimumSplitPaymentAmount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(minimumSplitPaymentAmount);
    }
}
