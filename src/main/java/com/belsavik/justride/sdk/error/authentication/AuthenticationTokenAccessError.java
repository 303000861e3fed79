package com.belsavik.justride.sdk.error.authentication;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "authentication.token.access" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class AuthenticationTokenAccessError extends Error {

    public static final String DOMAIN = "authentication.token.access";

    public static final Integer CODE_TOKENS_DONT_MATCH = 100;

    public AuthenticationTokenAccessError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public AuthenticationTokenAccessError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public AuthenticationTokenAccessError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public AuthenticationTokenAccessError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
