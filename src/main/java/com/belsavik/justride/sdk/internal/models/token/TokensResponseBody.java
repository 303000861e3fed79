/*
 * Immutable holder for a single token string, with value equality so two bodies are equal exactly
 * when their tokens are equal or both are null.
 */
package com.belsavik.justride.sdk.internal.models.token;

public class TokensResponseBody {

    private final String token;

    public TokensResponseBody(final String token) {
        this.token = token;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final TokensResponseBody that = (TokensResponseBody) o;

        // The null-safe comparison means a null token equals only another null token.
        return (token != null ? token.equals(that.token) : that.token == null);
    }

    public String getToken() {
        return token;
    }

    @Override
    public int hashCode() {
        return (token != null ? token.hashCode() : 0);
    }
}
