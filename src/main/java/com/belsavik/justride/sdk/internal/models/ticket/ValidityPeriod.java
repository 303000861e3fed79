package com.belsavik.justride.sdk.internal.models.ticket;

/**
 * Model read and written by ValidityPeriodConverter; fields in the order of its JSON reading.
 */
public class ValidityPeriod {

    private Long validFromTimestamp;
    private Long validToTimestamp;

    public ValidityPeriod(
) {
    }

    public Long getValidFromTimestamp() {
        return validFromTimestamp;
    }

    public Long getValidToTimestamp() {
        return validToTimestamp;
    }

    public void setValidFromTimestamp(final Long validFromTimestamp) {
        this.validFromTimestamp = validFromTimestamp;
    }

    public void setValidToTimestamp(final Long validToTimestamp) {
        this.validToTimestamp = validToTimestamp;
    }
}
