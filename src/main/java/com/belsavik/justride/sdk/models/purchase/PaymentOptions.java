package com.belsavik.justride.sdk.models.purchase;

import java.util.List;

/**
 * How a finalised order may be paid: with a new card (and whether it may be saved), one of the
 * payer's saved cards, 3-D Secure, stored value, or Google Pay (its request JSON, where offered).
 */
public class PaymentOptions {

    private final boolean supportsNewCards;
    private final boolean canSave;
    private final boolean supports3ds;
    private final boolean supportsStoredValue;
    private final List<Card> savedCards;
    private final GooglePayPaymentOption googlePayPaymentOption;

    public PaymentOptions(
            final boolean supportsNewCards,
            final boolean canSave,
            final boolean supports3ds,
            final boolean supportsStoredValue,
            final List<Card> savedCards,
            final GooglePayPaymentOption googlePayPaymentOption) {
        this.supportsNewCards = supportsNewCards;
        this.canSave = canSave;
        this.supports3ds = supports3ds;
        this.supportsStoredValue = supportsStoredValue;
        this.savedCards = savedCards;
        this.googlePayPaymentOption = googlePayPaymentOption;
    }

    public boolean supportsNewCards() {
        return supportsNewCards;
    }

    public boolean canSave() {
        return canSave;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    public boolean supportsStoredValue() {
        return supportsStoredValue;
    }

    public List<Card> getSavedCards() {
        return savedCards;
    }

    public GooglePayPaymentOption getGooglePayPaymentOption() {
        return googlePayPaymentOption;
    }
}
