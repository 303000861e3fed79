package com.belsavik.justride.sdk.converters;

import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the JSON converter, with every model converter of ConvertersProvider in its registry.
 */
public class ConvertersModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final JsonConverters jsonConverters = new JsonConverters();
        final JsonConverter jsonConverter = new JsonConverter(jsonConverters);
        jsonConverters.setConverters(new ConvertersProvider(jsonConverter).provide());
        serviceLocator.addService(jsonConverter);
    }
}
