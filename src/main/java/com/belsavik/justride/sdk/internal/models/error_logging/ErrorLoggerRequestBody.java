package com.belsavik.justride.sdk.internal.models.error_logging;

import java.util.List;

/**
 * Model read and written by ErrorLoggerRequestBodyConverter; fields in the order of its JSON reading.
 */
public class ErrorLoggerRequestBody {

    private final List<ErrorForLogging> errors;

    public ErrorLoggerRequestBody(
            final List<ErrorForLogging> errors) {
        this.errors = errors;
    }

    public List<ErrorForLogging> getErrors() {
        return errors;
    }
}
