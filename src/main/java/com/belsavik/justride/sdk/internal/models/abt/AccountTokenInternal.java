package com.belsavik.justride.sdk.internal.models.abt;

import com.belsavik.justride.sdk.internal.models.account.Entitlement;
import java.util.List;

/**
 * Model read and written by AccountTokenInternalConverter; fields in the order of its JSON reading.
 */
public class AccountTokenInternal {

    private final String tokenId;
    private final String travelEligibility;
    private final String mediaType;
    private final String inventoryControlNumber;
    private final Boolean linkedToStoredValue;
    private final String hierarchy;
    private final String label;
    private final List<Entitlement> entitlements;

    public AccountTokenInternal(
            final String tokenId,
            final String travelEligibility,
            final String mediaType,
            final String inventoryControlNumber,
            final Boolean linkedToStoredValue,
            final String hierarchy,
            final String label,
            final List<Entitlement> entitlements) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
        this.hierarchy = hierarchy;
        this.label = label;
        this.entitlements = entitlements;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getTravelEligibility() {
        return travelEligibility;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    public Boolean isLinkedToStoredValue() {
        return linkedToStoredValue;
    }

    public String getHierarchy() {
        return hierarchy;
    }

    public String getLabel() {
        return label;
    }

    public List<Entitlement> getEntitlements() {
        return entitlements;
    }
}
