package com.belsavik.justride.sdk.internal.models.token;

import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;

import java.util.Objects;

/**
 * Broker response of the token endpoint; its body is a TokensResponseBody.
 */
public class TokensResponse extends BrokerResponse {

    private final TokensResponseBody body;

    public TokensResponse(final TokensResponseBody body) {
        this.body = body;
    }

    public TokensResponseBody getBody() {
        return body;
    }

    @Override
    public boolean equals(final Object o) {
        return super.equals(o) && Objects.equals(body, ((TokensResponse) o).body);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(body);
    }
}
