package com.belsavik.justride.sdk.converters.network;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerRequest;

import org.json.JSONObject;

/**
 * Writes a request that has only the header.
 */
public class EmptyBrokerRequestConverter extends BrokerRequestConverter<EmptyBrokerRequest> {

    EmptyBrokerRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, EmptyBrokerRequest.class);
    }

    @Override
    protected EmptyBrokerRequest convertBody(final JSONObject jsonObject) {
        return new EmptyBrokerRequest();
    }

    @Override
    protected JSONObject convertBody(final EmptyBrokerRequest model) {
        return new JSONObject();
    }
}
