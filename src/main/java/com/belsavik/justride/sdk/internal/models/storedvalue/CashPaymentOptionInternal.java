package com.belsavik.justride.sdk.internal.models.storedvalue;

import com.belsavik.justride.sdk.models.common.Money;

/**
 * A cash top-up option: its type, the amounts it accepts and where its barcode comes from.
 */
public class CashPaymentOptionInternal {

    private final String type;
    private final Money lowerLimit;
    private final Money upperLimit;
    private final String billerId;
    private final String upc;
    private final String url;

    public CashPaymentOptionInternal(
            final String type,
            final Money lowerLimit,
            final Money upperLimit,
            final String billerId,
            final String upc,
            final String url) {
        this.type = type;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.billerId = billerId;
        this.upc = upc;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public Money getLowerLimit() {
        return lowerLimit;
    }

    public Money getUpperLimit() {
        return upperLimit;
    }

    public String getBillerId() {
        return billerId;
    }

    public String getUpc() {
        return upc;
    }

    public String getUrl() {
        return url;
    }
}
