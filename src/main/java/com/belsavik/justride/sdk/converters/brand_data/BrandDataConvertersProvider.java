package com.belsavik.justride.sdk.converters.brand_data;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates the {@link BaseConverter} instances of the brand data feature.
 */
public class BrandDataConvertersProvider {

    private final JsonConverter jsonConverter;

    public BrandDataConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a new list with new converter instances on every call.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new LineConverter(jsonConverter));
        converters.add(new TicketFaceMetadataConverter(jsonConverter));
        converters.add(new StationInternalConverter(jsonConverter));
        converters.add(new StationsResponseConverter(jsonConverter));
        return converters;
    }
}
