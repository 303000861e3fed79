package com.belsavik.justride.sdk.error.network;

import com.belsavik.justride.sdk.error.Error;

/**
 * The HTTP client could not carry out a request (no connection, failed TLS, unreadable body).
 */
public class HttpClientError extends Error {

    public static final String DOMAIN = "network.http.client";

    public static final Integer CODE_CERTIFICATE_VALIDATION_FAILED = 100;

    public static final Integer CODE_FAILED_GETTING_RESPONSE_BODY = 101;

    public HttpClientError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }

    public static HttpClientError createCertificateValidationError(final Error cause) {
        return new HttpClientError(CODE_CERTIFICATE_VALIDATION_FAILED,
                "The server's certificate could not be validated", cause);
    }
}
