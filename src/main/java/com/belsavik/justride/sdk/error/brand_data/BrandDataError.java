package com.belsavik.justride.sdk.error.brand_data;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "brand_data" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class BrandDataError extends Error {

    public static final String DOMAIN = "brand_data";

    public static final Integer CODE_FAILED_GETTING_TICKET_FACE_CONFIG = 100;
    public static final Integer CODE_FAILED_LOADING_FARE_BLOCKS_FROM_NETWORK = 101;
    public static final Integer CODE_FAILED_LOADING_FARE_BLOCKS_FROM_STORAGE = 102;
    public static final Integer CODE_FAILED_UNZIPPING_TICKET_FACES = 103;
    public static final Integer CODE_FAILED_UPDATING_FARE_BLOCKS = 104;
    public static final Integer CODE_FAILED_UPDATING_TICKET_FACES = 105;
    public static final Integer CODE_STATIONS_DATA_NOT_LOADED = 106;
    public static final Integer CODE_TICKET_FACES_ZIP_NOT_FOUND = 107;

    public BrandDataError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public BrandDataError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public BrandDataError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public BrandDataError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
