package com.belsavik.justride.sdk.converters.authentication;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider class that creates the {@link BaseConverter} instances of the authentication feature.
 */
public class AuthenticationConvertersProvider {

    private final JsonConverter jsonConverter;

    public AuthenticationConvertersProvider(final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds a new list with new converter instances on every call.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new AuthenticationTokenConverter(jsonConverter));
        converters.add(new DeviceCredentialsConverter(jsonConverter));
        converters.add(new DeviceInstallResponseConverter(jsonConverter));
        return converters;
    }
}
