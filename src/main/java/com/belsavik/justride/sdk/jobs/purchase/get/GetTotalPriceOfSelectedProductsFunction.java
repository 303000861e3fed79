package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.Map;

/**
 * The price of an order's selected products: each product's price times its quantity, in the
 * products' currency. An order with nothing selected costs 0 in the currency of its products.
 */
public class GetTotalPriceOfSelectedProductsFunction {

    public Price apply(final Order order) {
        String currencyCode = null;
        int amount = 0;
        for (final Product product : order.getAvailableProducts().values()) {
            if (currencyCode == null && product.getPrice() != null) {
                currencyCode = product.getPrice().getCurrencyCode();
            }
        }
        for (final Map.Entry<Integer, Integer> selected : order.getSelectedProducts().entrySet()) {
            final Product product = order.getAvailableProducts().get(selected.getKey());
            amount += product.getPrice().getAmount() * selected.getValue();
        }
        return new Price(currencyCode, amount);
    }
}
