package com.belsavik.justride.sdk.api.broker.product.lookup;

import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.justride.sdk.internal.models.purchase.ProductLookupResponse;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Looks up the brand's products for a set of selection keys (POST product/lookup).
 */
public class ProductLookupClient {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public ProductLookupClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    public final TypedBrokerHttpJob<ProductLookupResponse> getHttpJob(
            final ProductLookupRequest request) {
        return typedBrokerHttpJobFactory.create(HttpMethod.POST, "product/lookup", request,
                ProductLookupResponse.class);
    }
}
