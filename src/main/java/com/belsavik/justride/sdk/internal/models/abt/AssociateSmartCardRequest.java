package com.belsavik.justride.sdk.internal.models.abt;

/**
 * Model read and written by AssociateSmartCardRequestConverter; fields in the order of its JSON reading.
 */
public class AssociateSmartCardRequest {

    private final String inventoryControlNumber;
    private final String verificationCode;
    private final String hierarchy;
    private final String label;

    public AssociateSmartCardRequest(
            final String inventoryControlNumber,
            final String verificationCode,
            final String hierarchy,
            final String label) {
        this.inventoryControlNumber = inventoryControlNumber;
        this.verificationCode = verificationCode;
        this.hierarchy = hierarchy;
        this.label = label;
    }

    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getHierarchy() {
        return hierarchy;
    }

    public String getLabel() {
        return label;
    }
}
