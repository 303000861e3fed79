/*
 * Looks up products for a list of selection keys. It builds a lookup request through the request
 * factory, runs the HTTP job the lookup client supplies for that request, and returns the
 * response's lookup data. A failure from the HTTP job is passed through unchanged. Each call to
 * execute sends a new request, and the nested Factory holds the shared dependencies so that each
 * new job needs only its keys.
 */
package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.justride.sdk.internal.models.purchase.ProductLookupResponse;
import com.belsavik.justride.sdk.jobs.JobResult;

import java.util.List;

public class ProductLookupJob {

    private final ProductLookupRequest.Factory productLookupRequestFactory;
    private final ProductLookupClient productLookupClient;
    /**
     * The keys are fixed per job and passed straight to the request factory on every execute.
     */
    private final List<String> selectionKeys;

    ProductLookupJob(
            ProductLookupRequest.Factory productLookupRequestFactory,
            ProductLookupClient productLookupClient,
            List<String> selectionKeys) {
        this.productLookupRequestFactory = productLookupRequestFactory;
        this.productLookupClient = productLookupClient;
        this.selectionKeys = selectionKeys;
    }

    public JobResult<List<Product>> execute() {
        // Make a product lookup request
        ProductLookupRequest request = productLookupRequestFactory.createWithSelectionKeys(
                selectionKeys
        );

        // The HTTP job is created for this specific request, and its result is read directly from
        // the return value of execute.
        JobResult<ProductLookupResponse> result = productLookupClient.getHttpJob(request).execute();

        // Handle failure
        if (result.hasFailed()) {
            // A new result is built because the success type changes from the lookup response to a
            // product list, while the original failure object is passed through unchanged.
            return new JobResult<>(
                    null,
                    result.getFailure()
            );
        }

        // Return success result
        return new JobResult<>(
                result.getSuccess().getLookupData(),
                null
        );
    }

    public static class Factory {

        private final ProductLookupRequest.Factory productLookupRequestFactory;
        private final ProductLookupClient productLookupClient;

        public Factory(
                ProductLookupRequest.Factory productLookupRequestFactory,
                ProductLookupClient productLookupClient) {
            this.productLookupRequestFactory = productLookupRequestFactory;
            this.productLookupClient = productLookupClient;
        }

        /**
         * The job constructor is package-private, so code outside this package creates jobs here.
         * Every job made by one factory shares that factory's request factory and client.
         */
        public ProductLookupJob create(List<String> selectionKeys) {
            return new ProductLookupJob(
                    productLookupRequestFactory,
                    productLookupClient,
                    selectionKeys
            );
        }
    }
}
