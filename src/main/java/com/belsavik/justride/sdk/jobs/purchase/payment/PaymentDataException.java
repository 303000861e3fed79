package com.belsavik.justride.sdk.jobs.purchase.payment;

/**
 * Payment data that cannot be turned into a payment request.
 */
public class PaymentDataException extends Exception {

    public PaymentDataException(final String message) {
        super(message);
    }
}
