/*
 * Builds the error-logging converters, giving each one the single JsonConverter supplied at
 * construction.
 */
package com.belsavik.justride.sdk.converters.error_logging;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;

import java.util.ArrayList;
import java.util.List;

public class ErrorLoggerConvertersProvider {

    private final JsonConverter jsonConverter;

    public ErrorLoggerConvertersProvider(JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    /**
     * Returns a new list on every call holding three newly created converters, so a caller can
     * change the list without affecting later calls.
     */
    public List<BaseConverter<?>> provide() {
        List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new EnvironmentDetailsConverter(jsonConverter));
        converters.add(new ErrorForLoggingConverter(jsonConverter));
        converters.add(new ErrorLoggerRequestBodyConverter(jsonConverter));
        return converters;
    }
}
