package com.belsavik.justride.sdk.internal.models.storedvalue;

/**
 * Model read and written by StoredValueBalanceResponseConverter; fields in the order of its JSON reading.
 */
public class StoredValueBalanceResponse {

    private final StoredValuePots pots;
    private final String ledgerPosition;
    private final String healthStatus;
    private final String status;

    public StoredValueBalanceResponse(
            final StoredValuePots pots,
            final String ledgerPosition,
            final String healthStatus,
            final String status) {
        this.pots = pots;
        this.ledgerPosition = ledgerPosition;
        this.healthStatus = healthStatus;
        this.status = status;
    }

    public StoredValuePots getPots() {
        return pots;
    }

    public String getLedgerPosition() {
        return ledgerPosition;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public String getStatus() {
        return status;
    }
}
