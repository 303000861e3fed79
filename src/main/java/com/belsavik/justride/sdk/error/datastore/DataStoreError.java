package com.belsavik.justride.sdk.error.datastore;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "network.http.datastore" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class DataStoreError extends Error {

    public static final String DOMAIN = "network.http.datastore";


    public DataStoreError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public DataStoreError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public DataStoreError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public DataStoreError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
