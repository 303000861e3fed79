package com.belsavik.justride.sdk.internal.models.abt;

/**
 * Model read and written by EnrolBarcodeTokenRequestConverter; fields in the order of its JSON reading.
 */
public class EnrolBarcodeTokenRequest {

    private final String label;

    public EnrolBarcodeTokenRequest(
            final String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
