package com.belsavik.justride.sdk.error.sdk_info;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "sdk_info" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class SDKInfoError extends Error {

    public static final String DOMAIN = "sdk_info";


    public SDKInfoError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public SDKInfoError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public SDKInfoError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public SDKInfoError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
