package com.belsavik.justride.sdk.models.purchase;

import java.util.List;

/**
 * Model read and written by PaymentProductsConverter; fields in the order of its JSON reading.
 */
public class PaymentProducts {

    private final Integer originId;
    private final Integer destinationId;
    private final List<OrderItem> orderItems;
    private final String riderEmailAddress;
    private final Long effectivePurchaseDateUtc;
    private final String multiLegJourneyId;
    private final String previousTransferAgencyId;
    private final String nextTransferAgencyId;

    public PaymentProducts(
            final Integer originId,
            final Integer destinationId,
            final List<OrderItem> orderItems,
            final String riderEmailAddress,
            final Long effectivePurchaseDateUtc,
            final String multiLegJourneyId,
            final String previousTransferAgencyId,
            final String nextTransferAgencyId) {
        this.originId = originId;
        this.destinationId = destinationId;
        this.orderItems = orderItems;
        this.riderEmailAddress = riderEmailAddress;
        this.effectivePurchaseDateUtc = effectivePurchaseDateUtc;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    public Integer getOriginId() {
        return originId;
    }

    public Integer getDestinationId() {
        return destinationId;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public String getRiderEmailAddress() {
        return riderEmailAddress;
    }

    public Long getEffectivePurchaseDateUtc() {
        return effectivePurchaseDateUtc;
    }

    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }
}
