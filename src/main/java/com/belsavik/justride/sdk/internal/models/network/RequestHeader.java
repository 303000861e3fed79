package com.belsavik.justride.sdk.internal.models.network;

/**
 * Header of a broker request: the session token of the logged-in user, if any.
 */
public class RequestHeader {

    private final String sessionToken;

    public RequestHeader(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
