package com.belsavik.justride.sdk.internal.models.account;

/**
 * An entitlement attached to an account token, as the token service lists it.
 */
public class Entitlement {

    private final String tokenId;

    public Entitlement(final String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }
}
