package com.belsavik.justride.sdk.converters.network;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates the {@link BaseConverter} instances of the broker network feature.
 */
public class NetworkConvertersProvider {

    private final JsonConverter jsonConverter;

    public NetworkConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a new list with new converter instances on every call.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new ApiErrorConverter(jsonConverter));
        converters.add(new BrokerErrorConverter(jsonConverter));
        converters.add(new EmptyBrokerRequestConverter(jsonConverter));
        converters.add(new EmptyBrokerResponseConverter(jsonConverter));
        converters.add(new RequestHeaderConverter(jsonConverter));
        converters.add(new ResponseHeaderConverter(jsonConverter));
        return converters;
    }
}
