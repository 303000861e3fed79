/*
 * Holds a payment request: an amount, 3-D Secure options, and the card to charge, which is either
 * a new card or a saved card. Three of the four constructors leave at most one card field set, and
 * one of those picks the field from the runtime type of a PaymentModel.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentDataException;

import java.util.Objects;

import static java.lang.String.format;

public class Payment {

    private final Integer amount;
    private final NewCard newCard;
    private final Auth3DSOptions auth3DSOptions;
    private final SavedCard savedCard;

    /**
     * The only constructor that lets the caller set both card fields, or neither.
     */
    public Payment(
            final Integer amount,
            final NewCard newCard,
            final SavedCard savedCard,
            final Auth3DSOptions auth3DSOptions
    ) {
        this.amount = amount;
        this.newCard = newCard;
        this.savedCard = savedCard;
        this.auth3DSOptions = auth3DSOptions;
    }

    public Payment(
            final Integer amount,
            final NewCard newCard,
            final Auth3DSOptions auth3DSOptions
    ) {
        this.amount = amount;
        this.newCard = newCard;
        this.auth3DSOptions = auth3DSOptions;
        savedCard = null;
    }

    public Payment(
            final Integer amount,
            final SavedCard savedCard,
            final Auth3DSOptions auth3DSOptions
    ) {
        this.amount = amount;
        this.auth3DSOptions = auth3DSOptions;
        newCard = null;
        this.savedCard = savedCard;
    }

    /**
     * Chooses the card field from the runtime type of paymentModel. A NewCard sets newCard, a
     * SavedCard sets savedCard, and any other type throws PaymentDataException naming that class.
     * If paymentModel is null, both instanceof checks fail and the call to getClass() in the
     * message throws NullPointerException instead.
     */
    public Payment(
            final Integer amount,
            final PaymentModel paymentModel,
            final Auth3DSOptions auth3DSOptions
            ) throws PaymentDataException {
        this.amount = amount;
        this.auth3DSOptions = auth3DSOptions;
        if (paymentModel instanceof NewCard) {
            newCard = (NewCard) paymentModel;
            savedCard = null;
        } else if (paymentModel instanceof SavedCard) {
            newCard = null;
            savedCard = (SavedCard) paymentModel;
        } else {
            throw new PaymentDataException(
                    format("Unsupported payment with class %s.", paymentModel.getClass())
            );
        }
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException if the payment was built with a
     * null amount, even though equals and hashCode accept null.
     */
    public int getAmount() {
        return amount;
    }

    public Auth3DSOptions getAuth3DSOptions() {
        return auth3DSOptions;
    }

    public NewCard getNewCard() {
        return newCard;
    }

    public SavedCard getSavedCard() {
        return savedCard;
    }

    /**
     * Every field goes through Objects.equals, so a payment with null amount or null cards can
     * still be compared.
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final Payment payment = (Payment) object;
        return Objects.equals(amount, payment.amount)
                && Objects.equals(newCard, payment.newCard)
                && Objects.equals(savedCard, payment.savedCard)
                && Objects.equals(auth3DSOptions, payment.auth3DSOptions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, newCard, savedCard, auth3DSOptions);
    }

}
