package com.belsavik.justride.sdk.internal.models.account;

import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;

import java.util.List;

/**
 * The broker's answer with the logged-in user's entitlements.
 */
public class EntitlementsResponse extends BrokerResponse {

    private final List<Entitlement> entitlements;

    public EntitlementsResponse(final List<Entitlement> entitlements) {
        this.entitlements = entitlements;
    }

    public List<Entitlement> getEntitlements() {
        return entitlements;
    }
}
