package com.belsavik.justride.sdk.converters.network;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerResponse;

import org.json.JSONObject;

/**
 * Reads any broker response for its header, error list and status only; the body is not read.
 */
public class EmptyBrokerResponseConverter extends BrokerResponseConverter<EmptyBrokerResponse> {

    EmptyBrokerResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, EmptyBrokerResponse.class);
    }

    @Override
    protected EmptyBrokerResponse convertBody(final JSONObject jsonObject) {
        return new EmptyBrokerResponse();
    }

    @Override
    protected JSONObject convertBody(final EmptyBrokerResponse model) {
        return new JSONObject();
    }
}
