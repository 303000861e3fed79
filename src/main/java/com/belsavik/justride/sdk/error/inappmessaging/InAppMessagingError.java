package com.belsavik.justride.sdk.error.inappmessaging;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "in_app_messaging" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class InAppMessagingError extends Error {

    public static final String DOMAIN = "in_app_messaging";

    public static final Integer CODE_MESSAGE_NOT_FOUND = 100;

    public InAppMessagingError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public InAppMessagingError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public InAppMessagingError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public InAppMessagingError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
