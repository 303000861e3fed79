package com.belsavik.justride.sdk.error.account;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "account" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class AccountError extends Error {

    public static final String DOMAIN = "account";

    public static final Integer CODE_NOT_LOGGED_IN = 100;
    public static final Integer CODE_PAGE_SIZE_EXCEEDS_MAXIMUM = 101;
    public static final Integer CODE_PAGE_SIZE_MUST_BE_POSITIVE = 102;

    public AccountError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public AccountError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public AccountError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public AccountError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
