package com.belsavik.justride.sdk.models.ticket;

/**
 * Model read and written by RefundAdjustmentConverter; fields in the order of its JSON reading.
 */
public class RefundAdjustment {

    private final String reason;
    private final Price amount;

    public RefundAdjustment(
            final String reason,
            final Price amount) {
        this.reason = reason;
        this.amount = amount;
    }

    public String getReason() {
        return reason;
    }

    public Price getAmount() {
        return amount;
    }
}
