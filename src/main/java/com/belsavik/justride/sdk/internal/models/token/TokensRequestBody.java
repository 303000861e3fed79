package com.belsavik.justride.sdk.internal.models.token;

/**
 * Model read and written by TokensRequestBodyConverter; fields in the order of its JSON reading.
 */
public class TokensRequestBody {

    private final String service;

    public TokensRequestBody(
            final String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }
}
