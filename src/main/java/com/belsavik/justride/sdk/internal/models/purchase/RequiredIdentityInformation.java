package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * Model read and written by RequiredIdentityInformationConverter; fields in the order of its JSON reading.
 */
public class RequiredIdentityInformation {

    private final String type;

    public RequiredIdentityInformation(
            final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
