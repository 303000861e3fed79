package com.belsavik.justride.sdk.error.network;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "network.http.eta" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class ETAHttpError extends Error {

    public static final String DOMAIN = "network.http.eta";


    public ETAHttpError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public ETAHttpError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public ETAHttpError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public ETAHttpError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
