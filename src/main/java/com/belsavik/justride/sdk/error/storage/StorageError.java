package com.belsavik.justride.sdk.error.storage;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "storage" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class StorageError extends Error {

    public static final String DOMAIN = "storage";

    public static final Integer CODE_CANNOT_READ_KEY = 100;
    public static final Integer CODE_CANNOT_SAVE_KEY = 101;
    public static final Integer CODE_DECRYPTION_FAILED = 102;
    public static final Integer CODE_DELETE_DATA_FAILED = 103;
    public static final Integer CODE_ENCRYPTION_CVV_FAILED = 104;
    public static final Integer CODE_ENCRYPTION_FAILED = 105;
    public static final Integer CODE_ENCRYPTION_PAN_FAILED = 106;
    public static final Integer CODE_GET_DATA_FAILED = 107;
    public static final Integer CODE_NO_DATA_FOR_KEY = 108;
    public static final Integer CODE_PAYMENT_CARD_NUMBER_DECRYPTION_FAILED = 109;
    public static final Integer CODE_SAVE_APP_ID_FAILED = 110;
    public static final Integer CODE_SAVE_APP_PASSWORD_FAILED = 111;
    public static final Integer CODE_SAVE_DATA_FAILED = 112;
    public static final Integer CODE_SECURITY_CODE_DECRYPTION_FAILED = 113;

    public StorageError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public StorageError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public StorageError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public StorageError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
