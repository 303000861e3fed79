package com.belsavik.justride.sdk.models.abt;

import com.belsavik.justride.sdk.models.account.EntitlementSummary;

import java.util.List;

/**
 * A token (card or barcode) attached to the user's account, with its entitlements.
 */
public class AccountToken {

    private final String tokenId;
    private final String travelEligibility;
    private final String mediaType;
    private final String inventoryControlNumber;
    private final Boolean linkedToStoredValue;
    private final boolean primaryTapAndRide;
    private final String hierarchy;
    private final String label;
    private final List<EntitlementSummary> entitlements;

    public AccountToken(
            final String tokenId,
            final String travelEligibility,
            final String mediaType,
            final String inventoryControlNumber,
            final Boolean linkedToStoredValue,
            final boolean primaryTapAndRide,
            final String hierarchy,
            final String label,
            final List<EntitlementSummary> entitlements) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
        this.primaryTapAndRide = primaryTapAndRide;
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

    public boolean isPrimaryTapAndRide() {
        return primaryTapAndRide;
    }

    public String getHierarchy() {
        return hierarchy;
    }

    public String getLabel() {
        return label;
    }

    public List<EntitlementSummary> getEntitlements() {
        return entitlements;
    }
}
