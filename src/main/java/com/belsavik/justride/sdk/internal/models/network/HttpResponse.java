package com.belsavik.justride.sdk.internal.models.network;

import java.util.Map;

/**
 * A response as received: its headers, body bytes and status code.
 */
public class HttpResponse {

    private final Map<String, String> headers;
    private final byte[] responseBody;
    private final int statusCode;

    public HttpResponse(final Map<String, String> headers, final byte[] responseBody,
            final int statusCode) {
        this.headers = headers;
        this.responseBody = responseBody;
        this.statusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
