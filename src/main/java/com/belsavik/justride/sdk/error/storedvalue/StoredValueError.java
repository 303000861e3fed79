package com.belsavik.justride.sdk.error.storedvalue;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "stored_value" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class StoredValueError extends Error {

    public static final String DOMAIN = "stored_value";

    public static final Integer CODE_INCOMM_TYPE_DOES_NOT_EXIST = 100;
    public static final Integer CODE_MAX_TOP_UP_VALUE_IS_TOO_LOW = 101;
    public static final Integer CODE_NO_USER_LOGGED_IN = 102;
    public static final Integer CODE_STORED_VALUE_ENTITLEMENT_REQUIRED = 103;

    public StoredValueError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public StoredValueError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public StoredValueError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public StoredValueError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
