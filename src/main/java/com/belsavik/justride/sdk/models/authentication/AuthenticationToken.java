package com.belsavik.justride.sdk.models.authentication;

/**
 * Model read and written by AuthenticationTokenConverter; fields in the order of its JSON reading.
 */
public class AuthenticationToken {

    private final String token;
    private final Long expiry;

    public AuthenticationToken(
            final String token,
            final Long expiry) {
        this.token = token;
        this.expiry = expiry;
    }

    public String getToken() {
        return token;
    }

    public Long getExpiry() {
        return expiry;
    }
}
