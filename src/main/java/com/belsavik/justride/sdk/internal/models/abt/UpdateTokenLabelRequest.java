package com.belsavik.justride.sdk.internal.models.abt;

/**
 * Model read and written by UpdateTokenLabelRequestConverter; fields in the order of its JSON reading.
 */
public class UpdateTokenLabelRequest {

    private final String label;

    public UpdateTokenLabelRequest(
            final String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
