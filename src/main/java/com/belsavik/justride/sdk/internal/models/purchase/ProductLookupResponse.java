package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;

import java.util.List;

/**
 * The broker's answer to a product lookup: the matching products.
 */
public class ProductLookupResponse extends BrokerResponse {

    private final List<Product> lookupData;

    public ProductLookupResponse(final List<Product> lookupData) {
        this.lookupData = lookupData;
    }

    public List<Product> getLookupData() {
        return lookupData;
    }
}
