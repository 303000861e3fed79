package com.belsavik.justride.sdk.models.abt;

/**
 * The account's barcode token: its id, travel eligibility and label.
 */
public class BarcodeToken {

    private final String tokenId;
    private final String travelEligibility;
    private final String label;

    public BarcodeToken(
            final String tokenId,
            final String travelEligibility,
            final String label) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.label = label;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getTravelEligibility() {
        return travelEligibility;
    }

    public String getLabel() {
        return label;
    }
}
