package com.belsavik.justride.sdk.converters.fare_blocks;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates the {@link BaseConverter} instances of the fare blocks feature.
 */
public class FareBlocksConvertersProvider {

    private final JsonConverter jsonConverter;

    public FareBlocksConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a new list with new converter instances on every call.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new FareBlockConverter(jsonConverter));
        converters.add(new FareBlocksResponseConverter(jsonConverter));
        converters.add(new SelectableFareBlockConverter(jsonConverter));
        converters.add(new VersionedFareBlockConverter(jsonConverter));
        return converters;
    }
}
