package com.belsavik.justride.sdk.internal.models.ticket;

/**
 * Model read and written by IdentityInformationConverter; fields in the order of its JSON reading.
 */
public class IdentityInformation {

    private final String gender;
    private final String proofId;

    public IdentityInformation(
            final String gender,
            final String proofId) {
        this.gender = gender;
        this.proofId = proofId;
    }

    public String getGender() {
        return gender;
    }

    public String getProofId() {
        return proofId;
    }
}
