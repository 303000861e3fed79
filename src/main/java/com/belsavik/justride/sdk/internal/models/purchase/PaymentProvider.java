package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * Model read and written by PaymentProviderConverter; fields in the order of its JSON reading.
 */
public class PaymentProvider {

    private final String label;
    private final String type;

    public PaymentProvider(
            final String label,
            final String type) {
        this.label = label;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }
}
