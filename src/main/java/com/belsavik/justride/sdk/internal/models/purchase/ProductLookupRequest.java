package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;

import java.util.List;

/**
 * Broker request for the products that match the selection keys (origin, destination, fare
 * class, concession …) of a new order.
 */
public class ProductLookupRequest extends BrokerRequest {

    private final List<String> selectionKeys;

    public ProductLookupRequest(final List<String> selectionKeys) {
        this.selectionKeys = selectionKeys;
    }

    public List<String> getSelectionKeys() {
        return selectionKeys;
    }

    /**
     * Builds requests for the product lookup job.
     */
    public static class Factory {

        public ProductLookupRequest createWithSelectionKeys(final List<String> selectionKeys) {
            return new ProductLookupRequest(selectionKeys);
        }
    }
}
