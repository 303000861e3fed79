package com.belsavik.justride.sdk.models.ticket;

/**
 * Model read and written by PaymentCardInfoConverter; fields in the order of its JSON reading.
 */
public class PaymentCardInfo {

    private final String maskedPan;
    private final String paymentCardType;

    public PaymentCardInfo(
            final String maskedPan,
            final String paymentCardType) {
        this.maskedPan = maskedPan;
        this.paymentCardType = paymentCardType;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getPaymentCardType() {
        return paymentCardType;
    }
}
