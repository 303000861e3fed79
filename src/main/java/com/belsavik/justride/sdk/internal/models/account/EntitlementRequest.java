package com.belsavik.justride.sdk.internal.models.account;

import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;

/**
 * Broker request to create, change or cancel an entitlement: the token, the product restriction it grants, the proof of eligibility and whether it is cancelled.
 */
public class EntitlementRequest extends BrokerRequest {

    private final String tokenId;
    private final Integer productRestrictionId;
    private final String proofId;
    private final Boolean cancelled;

    public EntitlementRequest(final String tokenId, final Integer productRestrictionId, final String proofId, final Boolean cancelled) {
        this.tokenId = tokenId;
        this.productRestrictionId = productRestrictionId;
        this.proofId = proofId;
        this.cancelled = cancelled;
    }

    public String getTokenId() {
        return tokenId;
    }

    public Integer getProductRestrictionId() {
        return productRestrictionId;
    }

    public String getProofId() {
        return proofId;
    }

    public Boolean isCancelled() {
        return cancelled;
    }
}
