package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * One transaction of a purchase response: the 3DS challenge the payment asks for, if any, and
 * the merchant's reference for the payment.
 */
public class PaymentTransaction {

    private final Pay3DSChallengeResponse pay3DSChallengeResponse;
    private final String merchantReference;

    public PaymentTransaction(final Pay3DSChallengeResponse pay3DSChallengeResponse,
                              final String merchantReference) {
        this.pay3DSChallengeResponse = pay3DSChallengeResponse;
        this.merchantReference = merchantReference;
    }

    public Pay3DSChallengeResponse getPay3DSChallengeResponse() {
        return pay3DSChallengeResponse;
    }

    public String getMerchantReference() {
        return merchantReference;
    }
}
