package com.belsavik.justride.sdk.error.network;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "network.http.broker" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class BrokerHttpError extends Error {

    public static final String DOMAIN = "network.http.broker";

    public static final Integer CODE_FAILED_DECRYPTING_RESPONSE = 100;
    public static final Integer CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED = 101;
    public static final Integer CODE_UNSUPPORTED_HTTP_METHOD = 102;

    public BrokerHttpError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public BrokerHttpError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public BrokerHttpError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public BrokerHttpError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
