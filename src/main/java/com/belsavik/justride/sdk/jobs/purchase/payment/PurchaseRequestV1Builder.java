/*
 * Assembles a PurchaseRequestV1 through chained setters and repeated payment additions. Payments
 * accumulate in call order, each pairing an amount with a NewCard or SavedCard model, while every
 * other field holds a single value set by the last setter call. build makes no checks, so any
 * field that was never set goes into the request as null.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.internal.models.purchase.NewCard;
import com.belsavik.justride.sdk.internal.models.purchase.Payment;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.justride.sdk.internal.models.purchase.SavedCard;
import com.belsavik.justride.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.purchase.PaymentProducts;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.List;

class PurchaseRequestV1Builder {

    private Price amount;
    private String description;
    /**
     * Starts empty and only grows; build passes this same list to the request.
     */
    private List<Payment> payments = new ArrayList<>();
    private PaymentProducts products;
    private String requestReference;
    private UserIdentity userIdentity;

    PurchaseRequestV1Builder addNewCard(Price amount, NewCard newCard) {
        // Only the numeric amount from the Price is stored with the payment; the third Payment
        // argument is left null.
        Payment payment = new Payment(amount.getAmount(), newCard, null);
        payments.add(payment);
        return this;
    }

    /**
     * Routes the two PaymentModel types made by PaymentDataFactory to their typed adders; any
     * other model throws.
     */
    PurchaseRequestV1Builder addPayment(Price amount, PaymentModel paymentModel) throws PaymentDataException {
        if (paymentModel instanceof NewCard) {
            return addNewCard(amount, (NewCard) paymentModel);
        } else if (paymentModel instanceof SavedCard) {
            return addSavedCard(amount, (SavedCard) paymentModel);
        } else {
            throw new PaymentDataException("Unsupported payment with class " + paymentModel.getClass() + " to the request.");
        }
    }

    PurchaseRequestV1Builder addSavedCard(Price amount, SavedCard savedCard) {
        Payment payment = new Payment(amount.getAmount(), savedCard, null);
        payments.add(payment);
        return this;
    }

    PurchaseRequestV1 build() {
        return new PurchaseRequestV1(amount, description, payments, products, requestReference, userIdentity);
    }

    PurchaseRequestV1Builder setAmount(Price amount) {
        this.amount = amount;
        return this;
    }

    PurchaseRequestV1Builder setDescription(String description) {
        this.description = description;
        return this;
    }

    PurchaseRequestV1Builder setProducts(Integer settlement_type, Integer frequency, List<LineItem> items, String type,
                                         Long stored_value_amount, String stored_value_display_id, String to_email, String to_msisdn) {
        // Line items are converted to order items by OrderItemListFactory as the products object
        // is built; calling this again replaces the whole object.
        this.products = new PaymentProducts(settlement_type, frequency, new OrderItemListFactory().create(items),
                type, stored_value_amount, stored_value_display_id, to_email, to_msisdn);
        return this;
    }

    PurchaseRequestV1Builder setRequestReference(String requestReference) {
        this.requestReference = requestReference;
        return this;
    }

    PurchaseRequestV1Builder setUserIdentity(String value, String userIdentityType) {
        // Builds a fresh UserIdentity from the value and its type, replacing any earlier one.
        this.userIdentity = new UserIdentity(value, userIdentityType);
        return this;
    }

}
