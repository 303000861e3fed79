package com.belsavik.justride.sdk.api.broker.ticket.receipt;

import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.ticket.ResendReceiptRequest;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Asks the broker to send a ticket's receipt again (POST ticket/receipt); the broker answers
 * with nothing but its status.
 */
public class ResendReceiptClient {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public ResendReceiptClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    public final TypedBrokerHttpJob<EmptyBrokerResponse> getHttpJob(
            final ResendReceiptRequest resendReceiptRequest) {
        return typedBrokerHttpJobFactory.create(HttpMethod.POST, "ticket/receipt",
                resendReceiptRequest, EmptyBrokerResponse.class);
    }
}
