package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.helpers.ImmutableLists;
import com.belsavik.justride.sdk.models.purchase.OrderItem;

import java.util.List;
import java.util.Objects;

/**
 * Immutable request for an externally placed order. Equality covers all three fields, with nulls
 * allowed.
 */
public class ExternalOrderRequest {

    private final List<OrderItem> orderItems;
    private final ExternalOrderUserIdentity userIdentity;
    private final String riderEmailAddress;

    /**
     * @param userIdentity Contains information containing the Rider's identification.
     * @param orderItems   The item(s) which will be ordered.
     * @param riderEmailAddress Email address of the rider.
     */
    public ExternalOrderRequest(final List<OrderItem> orderItems,
                                final ExternalOrderUserIdentity userIdentity,
                                final String riderEmailAddress) {
        // Only the order items pass through ImmutableLists.copyOf. The identity object and the
        // email are stored as given.
        this.orderItems = ImmutableLists.copyOf(orderItems);
        this.userIdentity = userIdentity;
        this.riderEmailAddress = riderEmailAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExternalOrderRequest that = (ExternalOrderRequest) o;
        return Objects.equals(orderItems, that.orderItems)
            && Objects.equals(userIdentity, that.userIdentity)
            && Objects.equals(riderEmailAddress, that.riderEmailAddress);
    }

    /**
     * @return The item(s) which will be ordered
     */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    /**
     * @return Email address of the rider.
     */
    public String getRiderEmailAddress() { return riderEmailAddress; }

    /**
     * @return Contains information containing the Rider's identification.
     */
    public ExternalOrderUserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal requests get equal hashes.
        return Objects.hash(orderItems, userIdentity, riderEmailAddress);
    }

}
