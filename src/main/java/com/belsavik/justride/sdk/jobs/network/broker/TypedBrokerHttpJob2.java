package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.converters.JsonConverter;

/**
 * Registered by the broker module over the shared StringBrokerHttpJob. No file of the SDK calls
 * it, so it holds only what the module gives it.
 */
public class TypedBrokerHttpJob2 {

    private final JsonConverter jsonConverter;
    private final BrokerErrorMapper brokerErrorMapper;
    private final StringBrokerHttpJob stringBrokerHttpJob;

    TypedBrokerHttpJob2(final JsonConverter jsonConverter, final BrokerErrorMapper brokerErrorMapper,
                        final StringBrokerHttpJob stringBrokerHttpJob) {
        this.jsonConverter = jsonConverter;
        this.brokerErrorMapper = brokerErrorMapper;
        this.stringBrokerHttpJob = stringBrokerHttpJob;
    }
}
