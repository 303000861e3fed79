package com.belsavik.justride.sdk.internal.models.storedvalue;

/**
 * Model read and written by TopUpRestrictionsConverter; fields in the order of its JSON reading.
 */
public class TopUpRestrictions {

    private final Long min;
    private final Long max;

    public TopUpRestrictions(
            final Long min,
            final Long max) {
        this.min = min;
        this.max = max;
    }

    public Long getMin() {
        return min;
    }

    public Long getMax() {
        return max;
    }
}
