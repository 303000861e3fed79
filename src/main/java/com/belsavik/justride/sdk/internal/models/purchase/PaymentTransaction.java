package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * One transaction of a purchase response, with the 3DS challenge the payment asks for, if any.
 */
public class PaymentTransaction {

    private final Pay3DSChallengeResponse pay3DSChallengeResponse;

    public PaymentTransaction(final Pay3DSChallengeResponse pay3DSChallengeResponse) {
        this.pay3DSChallengeResponse = pay3DSChallengeResponse;
    }

    public Pay3DSChallengeResponse getPay3DSChallengeResponse() {
        return pay3DSChallengeResponse;
    }
}
