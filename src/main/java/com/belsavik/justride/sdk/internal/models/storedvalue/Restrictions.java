package com.belsavik.justride.sdk.internal.models.storedvalue;

/**
 * Model read and written by RestrictionsConverter; fields in the order of its JSON reading.
 */
public class Restrictions {

    private final String currencyCode;
    private final Long lowerLimit;
    private final Long upperLimit;

    public Restrictions(
            final String currencyCode,
            final Long lowerLimit,
            final Long upperLimit) {
        this.currencyCode = currencyCode;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Long getLowerLimit() {
        return lowerLimit;
    }

    public Long getUpperLimit() {
        return upperLimit;
    }
}
