package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * Model read and written by SavedCardConfirmationConverter; fields in the order of its JSON reading.
 */
public class SavedCardConfirmation {

    private final String approvalCode;
    private final String cardholderName;
    private final String lastFour;

    public SavedCardConfirmation(
            final String approvalCode,
            final String cardholderName,
            final String lastFour) {
        this.approvalCode = approvalCode;
        this.cardholderName = cardholderName;
        this.lastFour = lastFour;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getLastFour() {
        return lastFour;
    }
}
