package com.belsavik.justride.sdk.models.ticket;

/**
 * Model read and written by PriceConverter; fields in the order of its JSON reading.
 */
public class Price {

    private final String currencyCode;
    private final Integer amount;

    public Price(
            final String currencyCode,
            final Integer amount) {
        this.currencyCode = currencyCode;
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Integer getAmount() {
        return amount;
    }
}
