package com.belsavik.justride.sdk.jobs.purchase.filter;

import com.belsavik.justride.sdk.internal.models.purchase.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the products whose required features this SDK supports; a product that needs none is
 * always kept.
 */
public class FilterSupportedProductsFunction {

    private final List<String> supportedFeatures;

    @SuppressWarnings("unchecked")
    public FilterSupportedProductsFunction(final List supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }

    public List<Product> apply(final List<Product> products) {
        final List<Product> supported = new ArrayList<>();
        for (final Product product : products) {
            if (product.getRequiredFeatures() == null
                    || supportedFeatures.containsAll(product.getRequiredFeatures())) {
                supported.add(product);
            }
        }
        return supported;
    }
}
