package com.belsavik.justride.sdk.models.common;

/**
 * Model read and written by MoneyConverter; fields in the order of its JSON reading.
 */
public class Money {

    private final Long amount;
    private final String currencyCode;

    public Money(
            final Long amount,
            final String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public Long getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
