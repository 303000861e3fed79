package com.belsavik.justride.sdk.internal.models.account;

/**
 * Model read and written by AccountLoginResultConverter; fields in the order of its JSON reading.
 */
public class AccountLoginResult {

    private AdditionalInfo additionalInfo;
    private String reason;

    public AccountLoginResult(
) {
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public String getReason() {
        return reason;
    }

    public void setAdditionalInfo(final AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }
}
