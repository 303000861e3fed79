package com.belsavik.justride.sdk.error.account;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "account.login" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class LoginError extends Error {

    public static final String DOMAIN = "account.login";


    public LoginError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public LoginError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public LoginError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public LoginError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
