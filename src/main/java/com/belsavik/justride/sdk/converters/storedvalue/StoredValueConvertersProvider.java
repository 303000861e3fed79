package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates the {@link BaseConverter} instances of the stored value feature.
 */
public class StoredValueConvertersProvider {

    private final JsonConverter jsonConverter;

    public StoredValueConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a new list with new converter instances on every call.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new InCommBarcodeRequestConverter(jsonConverter));
        converters.add(new InCommBarcodeResponseConverter(jsonConverter));
        converters.add(new PotConverter(jsonConverter));
        converters.add(new RestrictionsConverter(jsonConverter));
        converters.add(new StoredValueBalanceResponseConverter(jsonConverter));
        converters.add(new StoredValuePotsConverter(jsonConverter));
        converters.add(new TopUpInstrumentsResponseConverter(jsonConverter));
        converters.add(new TopUpRestrictionsConverter(jsonConverter));
        converters.add(new TopUpStoredValueRequestConverter(jsonConverter));
        converters.add(new TopUpStoredValueResponseConverter(jsonConverter));
        return converters;
    }
}
