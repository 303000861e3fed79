package com.belsavik.justride.sdk.internal.models.storedvalue;

/**
 * Model read and written by PotConverter; fields in the order of its JSON reading.
 */
public class Pot {

    private final Long amount;
    private final String currencyCode;
    private final TopUpRestrictions topUpRestrictions;

    public Pot(
            final Long amount,
            final String currencyCode,
            final TopUpRestrictions topUpRestrictions) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.topUpRestrictions = topUpRestrictions;
    }

    public Long getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public TopUpRestrictions getTopUpRestrictions() {
        return topUpRestrictions;
    }
}
