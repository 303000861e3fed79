package com.belsavik.justride.sdk.internal.models.account;

import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;

/**
 * The broker's answer with the entitlement created or changed.
 */
public class EntitlementResponse extends BrokerResponse {

    private final Entitlement entitlement;

    public EntitlementResponse(final Entitlement entitlement) {
        this.entitlement = entitlement;
    }

    public Entitlement getEntitlement() {
        return entitlement;
    }
}
