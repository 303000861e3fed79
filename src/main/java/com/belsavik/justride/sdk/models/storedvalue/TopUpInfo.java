package com.belsavik.justride.sdk.models.storedvalue;

import com.belsavik.justride.sdk.models.common.Money;

/**
 * What a top-up of the account's stored value may be: the id to top up with, the current
 * balance, the smallest and largest top-up and how it can be paid.
 */
public class TopUpInfo {

    private final String topUpRequestId;
    private final Money currentBalance;
    private final Money minimumTopUp;
    private final Money maximumTopUp;
    private final TopUpPaymentOptions paymentOptions;

    public TopUpInfo(final String topUpRequestId, final Money currentBalance,
                     final Money minimumTopUp, final Money maximumTopUp,
                     final TopUpPaymentOptions paymentOptions) {
        this.topUpRequestId = topUpRequestId;
        this.currentBalance = currentBalance;
        this.minimumTopUp = minimumTopUp;
        this.maximumTopUp = maximumTopUp;
        this.paymentOptions = paymentOptions;
    }

    public String getTopUpRequestId() {
        return topUpRequestId;
    }

    public Money getCurrentBalance() {
        return currentBalance;
    }

    public Money getMinimumTopUp() {
        return minimumTopUp;
    }

    public Money getMaximumTopUp() {
        return maximumTopUp;
    }

    public TopUpPaymentOptions getPaymentOptions() {
        return paymentOptions;
    }
}
