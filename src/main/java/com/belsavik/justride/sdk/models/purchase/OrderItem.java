package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

/**
 * Model representing an item to be purchased.
 */
public class OrderItem {

    private final String productRef;
    private final String journeyId;
    private final Integer quantity;
    /**
     * originId and destinationId may be null, while productRef, journeyId and quantity are
     * expected to be set.
     */
    private final Integer originId;
    private final Integer destinationId;

    /**
     * The constructor for the OrderItem object.
     * @param productRef A reference to the product being purchased.
     * @param journeyId An identifier of the journey.
     * @param quantity The amount of units being purchased.
     * @param originId (Optional) The origin of the journey in relation to the multi leg journey.
     * @param destinationId (Optional) The destination of the journey in relation to the multi leg journey.
     */
    public OrderItem(String productRef,
                     String journeyId,
                     Integer quantity,
                     Integer originId,
                     Integer destinationId) {

        this.productRef = productRef;
        this.journeyId = journeyId;
        this.quantity = quantity;
        this.originId = originId;
        this.destinationId = destinationId;
    }
    /**
     * Two OrderItem objects are equal if they contain the same values.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        OrderItem orderItem = (OrderItem) object;
        // productRef, journeyId and quantity use a direct equals call and must be non-null.
        // originId and destinationId use Objects.equals, so a null on both sides counts as a
        // match.
        return productRef.equals(orderItem.productRef) &&
                journeyId.equals(orderItem.journeyId) &&
                quantity.equals(orderItem.quantity) &&
                Objects.equals(originId, orderItem.originId) &&
                Objects.equals(destinationId, orderItem.destinationId);
    }

    public Integer getDestinationId() {
        return destinationId;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public Integer getOriginId() {
        return originId;
    }

    public String getProductRef() {
        return productRef;
    }

    public Integer getQuantity() {
        return quantity;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal items hash alike.
        return Objects.hash(productRef, journeyId, quantity, originId, destinationId);
    }
}
