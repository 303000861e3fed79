package com.belsavik.justride.sdk.models.account;

/**
 * An entitlement of the account, held through one of its tokens.
 */
public class EntitlementSummary {

    private final String tokenId;

    public EntitlementSummary(
            final String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }
}
