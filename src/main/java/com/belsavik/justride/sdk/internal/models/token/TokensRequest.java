package com.belsavik.justride.sdk.internal.models.token;

import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;

import java.util.Objects;

/**
 * Broker request of the token endpoint; its body is a TokensRequestBody.
 */
public class TokensRequest extends BrokerRequest {

    private final TokensRequestBody body;

    public TokensRequest(final TokensRequestBody body) {
        this.body = body;
    }

    public TokensRequestBody getBody() {
        return body;
    }

    @Override
    public boolean equals(final Object o) {
        return super.equals(o) && Objects.equals(body, ((TokensRequest) o).body);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(body);
    }
}
