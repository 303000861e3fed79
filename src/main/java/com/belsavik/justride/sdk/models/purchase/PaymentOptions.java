package com.belsavik.justride.sdk.models.purchase;

/**
 * The payment options offered for a finalised order.
 */
public class PaymentOptions {
}
