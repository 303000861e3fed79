package com.belsavik.justride.sdk.converters.common;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates the {@link BaseConverter} instances of the common feature.
 */
public class CommonConvertersProvider {

    private final JsonConverter jsonConverter;

    public CommonConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a new list with new converter instances on every call.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new MoneyConverter(jsonConverter));
        converters.add(new TextBlockConverter(jsonConverter));
        return converters;
    }
}
