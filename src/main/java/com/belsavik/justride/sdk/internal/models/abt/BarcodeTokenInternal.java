package com.belsavik.justride.sdk.internal.models.abt;

/**
 * The account's barcode token as the token service returns it.
 */
public class BarcodeTokenInternal {

    private final String tokenId;
    private final String travelEligibility;
    private final String label;

    public BarcodeTokenInternal(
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
