package com.belsavik.justride.sdk.error.network;

import com.belsavik.justride.sdk.error.Error;

/**
 * A response whose status was not a success: the code is the HTTP status and the message the
 * response body.
 */
public class HttpError extends Error {

    public static final String DOMAIN = "network.http";

    public static final Integer CODE_NOT_FOUND = 404;

    public static final Integer CODE_CONFLICT = 409;

    public HttpError(final Integer statusCode, final String responseBody) {
        super(DOMAIN, statusCode, responseBody);
    }
}
