package com.belsavik.justride.sdk.models.purchase;

/**
 * The payment service's answer to a card payment that may need 3-D Secure: the outcome, the
 * purchase and merchant references and, when the card issuer asks for one, the challenge to show
 * (3-D Secure 1 or browser based).
 */
public class PaymentResponse {

    private final String outcome;
    private final String purchaseId;
    private final String merchantReference;
    private final ThreeDS1Challenge threeDS1Challenge;
    private final ThreeDSBrowserChallenge threeDSBrowserChallenge;

    public PaymentResponse(
            final String outcome,
            final String purchaseId,
            final String merchantReference,
            final ThreeDS1Challenge threeDS1Challenge,
            final ThreeDSBrowserChallenge threeDSBrowserChallenge) {
        this.outcome = outcome;
        this.purchaseId = purchaseId;
        this.merchantReference = merchantReference;
        this.threeDS1Challenge = threeDS1Challenge;
        this.threeDSBrowserChallenge = threeDSBrowserChallenge;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public ThreeDS1Challenge getThreeDS1Challenge() {
        return threeDS1Challenge;
    }

    public ThreeDSBrowserChallenge getThreeDSBrowserChallenge() {
        return threeDSBrowserChallenge;
    }
}
