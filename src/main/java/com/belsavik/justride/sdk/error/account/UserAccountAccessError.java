package com.belsavik.justride.sdk.error.account;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "account.access" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class UserAccountAccessError extends Error {

    public static final String DOMAIN = "account.access";

    public static final Integer CODE_DELETE_FAILED = 100;

    public UserAccountAccessError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public UserAccountAccessError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public UserAccountAccessError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public UserAccountAccessError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
