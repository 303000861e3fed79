package com.belsavik.justride.sdk.models.purchase;

import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.List;

/**
 * An open order as the app sees it: the products it may add, the line items chosen so far, their
 * total, the journey's stations, and how many products were left out because this SDK cannot
 * sell them.
 */
public class OrderSummary {

    private final String orderId;
    private final List<ProductSummary> availableProducts;
    private final List<LineItem> lineItems;
    private final Price totalPrice;
    private final Station originStation;
    private final Station destinationStation;
    private final int unsupportedProductsCount;

    public OrderSummary(
            final String orderId,
            final List<ProductSummary> availableProducts,
            final List<LineItem> lineItems,
            final Price totalPrice,
            final Station originStation,
            final Station destinationStation,
            final int unsupportedProductsCount) {
        this.orderId = orderId;
        this.availableProducts = availableProducts;
        this.lineItems = lineItems;
        this.totalPrice = totalPrice;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.unsupportedProductsCount = unsupportedProductsCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<ProductSummary> getAvailableProducts() {
        return availableProducts;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public Price getTotalPrice() {
        return totalPrice;
    }

    public Station getOriginStation() {
        return originStation;
    }

    public Station getDestinationStation() {
        return destinationStation;
    }

    public int getUnsupportedProductsCount() {
        return unsupportedProductsCount;
    }

    /**
     * Summarises a cached order.
     */
    public static class Factory {

        private final LineItemListFactory lineItemListFactory;
        private final ProductSummary.Factory productSummaryFactory;

        public Factory(
                final LineItemListFactory lineItemListFactory,
                final ProductSummary.Factory productSummaryFactory) {
            this.lineItemListFactory = lineItemListFactory;
            this.productSummaryFactory = productSummaryFactory;
        }

        public OrderSummary create(final Order order) {
            final List<ProductSummary> available = new ArrayList<>();
            for (final Product product : order.getAvailableProducts().values()) {
                available.add(productSummaryFactory.create(product));
            }
            return new OrderSummary(order.getOrderId(), available,
                    lineItemListFactory.create(order), order.getTotalPrice(),
                    order.getOriginStation(), order.getDestinationStation(),
                    order.getUnsupportedProductsCount());
        }
    }
}
