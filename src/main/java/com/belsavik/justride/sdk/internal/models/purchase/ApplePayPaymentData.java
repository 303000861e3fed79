package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.models.purchase.PaymentData;

import java.util.Objects;

/**
 * Immutable payment data for an Apple Pay purchase. Every field may be null, and equality is
 * checked field by field.
 */
public class ApplePayPaymentData implements PaymentData {

    private final String cardholderName;
    private final String postcode;
    private final String applePayToken;
    private final String emailAddress;

    /**
     * @param cardholderName Name associated with the card.
     * @param postcode Postcode associated with the card.
     * @param applePayToken The Apple Pay token.
     * @param emailAddress Email address of the user.
     */
    public ApplePayPaymentData(final String cardholderName,
                               final String postcode,
                               final String applePayToken,
                               final String emailAddress) {
        this.cardholderName = cardholderName;
        this.postcode = postcode;
        this.applePayToken = applePayToken;
        this.emailAddress = emailAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplePayPaymentData that = (ApplePayPaymentData) o;
        return Objects.equals(cardholderName, that.cardholderName)
            && Objects.equals(postcode, that.postcode)
            && Objects.equals(applePayToken, that.applePayToken)
            && Objects.equals(emailAddress, that.emailAddress);
    }

    /**
     * @return The Apple Pay token.
     */
    public String getApplePayToken() {
        return applePayToken;
    }

    /**
     * @return Name associated with the card.
     */
    public String getCardholderName() {
        return cardholderName;
    }

    /**
     * Overrides the PaymentData accessor, so callers holding only the interface still reach the
     * email address.
     */
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * @return Postcode associated with the card.
     */
    public String getPostcode() {
        return postcode;
    }

    @Override
    public int hashCode() {
        // Lists the same four fields as equals. Adding a field to one and not the other breaks
        // hash-based lookups.
        return Objects.hash(cardholderName, postcode, applePayToken, emailAddress);
    }

}
