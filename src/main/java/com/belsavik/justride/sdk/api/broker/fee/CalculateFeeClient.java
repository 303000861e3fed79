package com.belsavik.justride.sdk.api.broker.fee;

import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.justride.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Asks the broker for the transaction fee of an order's products (POST fee/calculate).
 */
public class CalculateFeeClient {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public CalculateFeeClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    public final TypedBrokerHttpJob<CalculateFeeResponse> getHttpJob(
            final CalculateFeeRequest request) {
        return typedBrokerHttpJobFactory.create(HttpMethod.POST, "fee/calculate", request,
                CalculateFeeResponse.class);
    }
}
