package com.belsavik.justride.sdk.error.error_logging;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "error_logging" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class ErrorLoggingError extends Error {

    public static final String DOMAIN = "error_logging";

    public static final Integer CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED = 100;

    public ErrorLoggingError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public ErrorLoggingError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public ErrorLoggingError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public ErrorLoggingError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
