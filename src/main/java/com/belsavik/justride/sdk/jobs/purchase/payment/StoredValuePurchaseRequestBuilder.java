/*
 * Collects the fields of a stored-value purchase request through chained setters and hands them to
 * StoredValuePurchaseRequest in build. Setters may be called in any order and any number of times,
 * with the last value winning. Any field left unset is passed to the request as null.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.justride.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.purchase.PaymentProducts;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.List;

public class StoredValuePurchaseRequestBuilder {

    private String ledgerPosition;
    private Price price;
    private PaymentProducts products;
    private String reason;
    private String svaId;
    private UserIdentity userIdentity;

    /**
     * Each call creates a new request from the current fields, so the builder can be changed and
     * built again.
     */
    public StoredValuePurchaseRequest build() {
        return new StoredValuePurchaseRequest(
                ledgerPosition,
                price,
                products,
                reason,
                svaId,
                userIdentity
        );
    }

    public StoredValuePurchaseRequestBuilder setLedgerPosition(String ledgerPosition) {
        this.ledgerPosition = ledgerPosition;
        return this;
    }

    public StoredValuePurchaseRequestBuilder setPrice(Price price) {
        this.price = price;
        return this;
    }

    /**
     * Line items go through a new OrderItemListFactory before being stored, and the resulting
     * PaymentProducts replaces any earlier one.
     */
    public StoredValuePurchaseRequestBuilder setProducts(
            Integer orderNo,
            Integer orderSource,
            List<LineItem> lineItems,
            String currency,
            Long orderTimestamp,
            String correlationId,
            String orderAmountWithoutPromotions,
            String couponCode
    ) {
        OrderItemListFactory orderItemListFactory = new OrderItemListFactory();
        products = new PaymentProducts(
                orderNo,
                orderSource,
                orderItemListFactory.create(lineItems),
                currency,
                orderTimestamp,
                correlationId,
                orderAmountWithoutPromotions,
                couponCode
        );
        return this;
    }

    public StoredValuePurchaseRequestBuilder setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public StoredValuePurchaseRequestBuilder setSvaId(String svaId) {
        this.svaId = svaId;
        return this;
    }

    /**
     * Unlike the other setters, this one builds its value object from two strings instead of
     * storing an argument directly.
     */
    public StoredValuePurchaseRequestBuilder setUserIdentity(String deviceType, String devicePlatform) {
        this.userIdentity = new UserIdentity(deviceType, devicePlatform);
        return this;
    }
}
