package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.models.ticket.Price;

/**
 * Model read and written by PaymentReferenceConverter; fields in the order of its JSON reading.
 */
public class PaymentReference {

    private final Price amount;
    private final String merchantReference;
    private final NewCardConfirmation newCard;
    private final String pspReference;
    private final String pspType;
    private final SavedCardConfirmation savedCard;
    private final String status;

    public PaymentReference(
            final Price amount,
            final String merchantReference,
            final NewCardConfirmation newCard,
            final String pspReference,
            final String pspType,
            final SavedCardConfirmation savedCard,
            final String status) {
        this.amount = amount;
        this.merchantReference = merchantReference;
        this.newCard = newCard;
        this.pspReference = pspReference;
        this.pspType = pspType;
        this.savedCard = savedCard;
        this.status = status;
    }

    public Price getAmount() {
        return amount;
    }

    public String getMerchantReference() {
        return merchantReference;
    }

    public NewCardConfirmation getNewCard() {
        return newCard;
    }

    public String getPspReference() {
        return pspReference;
    }

    public String getPspType() {
        return pspType;
    }

    public SavedCardConfirmation getSavedCard() {
        return savedCard;
    }

    public String getStatus() {
        return status;
    }
}
