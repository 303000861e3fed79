package com.belsavik.justride.sdk.models.storedvalue;

import com.belsavik.justride.sdk.models.common.Money;

/**
 * A way to top up with cash (such as "INCOMM"), with the smallest and largest amount it takes.
 */
public class CashPaymentOption {

    private final String type;
    private final Money lowerLimit;
    private final Money upperLimit;

    public CashPaymentOption(final String type, final Money lowerLimit, final Money upperLimit) {
        this.type = type;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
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
}
