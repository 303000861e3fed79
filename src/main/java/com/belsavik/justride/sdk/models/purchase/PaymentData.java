package com.belsavik.justride.sdk.models.purchase;

/**
 * The data a customer gives to pay for an order.
 */
public interface PaymentData {

    String getEmailAddress();
}
