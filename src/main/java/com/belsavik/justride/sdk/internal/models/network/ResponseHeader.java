package com.belsavik.justride.sdk.internal.models.network;

/**
 * Header of a broker response: a renewed session token and its expiry, when the broker sends one.
 */
public class ResponseHeader {

    private final String sessionToken;
    private final Long sessionTokenExpiry;

    public ResponseHeader(final String sessionToken, final Long sessionTokenExpiry) {
        this.sessionToken = sessionToken;
        this.sessionTokenExpiry = sessionTokenExpiry;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public Long getSessionTokenExpiry() {
        return sessionTokenExpiry;
    }
}
