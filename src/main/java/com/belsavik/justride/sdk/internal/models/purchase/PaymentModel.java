package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * A card as it is sent in a payment: a new card or a saved one.
 */
public interface PaymentModel {
}
