package com.belsavik.justride.sdk.jobs.purchase.finalise;

import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.purchase.ProductSummary;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One line item per selected product of an order, in the order of selection, each with the
 * product's price times its quantity.
 */
public class LineItemListFactory {

    private final ProductSummary.Factory productSummaryFactory;

    public LineItemListFactory(final ProductSummary.Factory productSummaryFactory) {
        this.productSummaryFactory = productSummaryFactory;
    }

    public List<LineItem> create(final Order order) {
        final List<LineItem> lineItems = new ArrayList<>();
        for (final Map.Entry<Integer, Integer> selected : order.getSelectedProducts().entrySet()) {
            final Product product = order.getAvailableProducts().get(selected.getKey());
            final Price price = product.getPrice();
            lineItems.add(new LineItem(productSummaryFactory.create(product), selected.getValue(),
                    new Price(price.getCurrencyCode(), price.getAmount() * selected.getValue())));
        }
        return lineItems;
    }
}
