package com.belsavik.justride.sdk.state;

import com.belsavik.justride.sdk.internal.models.purchase.Order;

import java.util.HashMap;
import java.util.Map;

/**
 * An in-memory cache of orders, keyed by order id.
 */
public class OrdersCache {
    /**
     * A plain, unsynchronized HashMap. Adding an order whose id already exists replaces the
     * earlier one.
     */
    private final Map<String, Order> orders = new HashMap<>();

    OrdersCache() {}

    /**
     * Add an order to the cache.
     */
    public void addOrder(final Order order) {
        orders.put(order.getOrderId(), order);
    }

    /**
     * Returns null for an unknown id.
     */
    public Order getOrderById(final String orderId) {
        return orders.get(orderId);
    }
}
