package com.belsavik.justride.sdk.models.storedvalue;

import com.belsavik.justride.sdk.models.common.Money;

/**
 * Balance of the stored value account's primary pot and the account's health status.
 */
public class StoredValueInfo {

    private final Money balance;
    private final String healthStatus;

    public StoredValueInfo(final Money balance, final String healthStatus) {
        this.balance = balance;
        this.healthStatus = healthStatus;
    }

    public Money getBalance() {
        return balance;
    }

    public String getHealthStatus() {
        return healthStatus;
    }
}
