/*
 * Builds a list of OrderItems either from line items or from a cached Order. Both overloads copy
 * each product's external reference and journey id along with its quantity, and leave the last two
 * OrderItem fields null. The output order follows the order of the input list or the iteration
 * order of the order's selected-products map.
 */
package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.purchase.OrderItem;
import com.belsavik.justride.sdk.models.purchase.ProductSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderItemListFactory {

    private OrderItem createOrderItem(
            ProductSummary product,
            Integer quantity) {
        return new OrderItem(
                product.getExternalProductReference(),
                product.getJourneyId(),
                quantity,
                null,
                null
        );
    }

    /**
     * Produces one item per line item, in input order. An empty list gives an empty result.
     */
    public List<OrderItem> create(List<LineItem> items) {
        List<OrderItem> result = new ArrayList<>();
        for (LineItem lineItem : items) {
            result.add(createOrderItem(lineItem.getProduct(), lineItem.getQuantity()));
        }
        return result;
    }

    private OrderItem createOrderItem(
            Product product,
            Integer quantity) {
        return new OrderItem(
                product.getExternalProductReference(),
                product.getJourneyId(),
                quantity,
                null,
                null
        );
    }

    /**
     * Maps each selected product id to its quantity, then fetches the full product from the
     * order's available-products map.
     */
    public List<OrderItem> create(Order order) {
        Map<Integer, Product> availableProducts = order.getAvailableProducts();
        Map<Integer, Integer> selectedProducts = order.getSelectedProducts();
        // The list is sized up front to the number of selected entries, which is exactly how many
        // items the loop adds.
        List<OrderItem> result = new ArrayList<>(selectedProducts.size());
        for (Map.Entry<Integer, Integer> entry : order.getSelectedProducts().entrySet()) {
            Integer id = entry.getKey();
            Integer quantity = entry.getValue();
            // The product is dereferenced in createOrderItem, so every selected id needs a
            // matching entry among the available products.
            Product product = availableProducts.get(id);
            result.add(createOrderItem(product, quantity));
        }
        return result;
    }
}
