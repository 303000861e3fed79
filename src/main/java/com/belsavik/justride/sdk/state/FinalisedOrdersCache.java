package com.belsavik.justride.sdk.state;

import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An in-memory cache of finalised orders, keyed by finalised order id; it lives as long as the
 * SDK instance.
 */
public class FinalisedOrdersCache {

    private final Map<String, FinalisedOrderInternal> finalisedOrders = new ConcurrentHashMap<>();

    FinalisedOrdersCache() {
    }

    /**
     * Adding an order whose id is already cached replaces the earlier one.
     */
    public void addFinalisedOrder(final FinalisedOrderInternal finalisedOrder) {
        finalisedOrders.put(finalisedOrder.getFinalisedOrderId(), finalisedOrder);
    }

    /**
     * Returns null for an unknown id.
     */
    public FinalisedOrderInternal getFinalisedOrderById(final String finalisedOrderId) {
        return finalisedOrders.get(finalisedOrderId);
    }
}
