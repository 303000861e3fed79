package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * Model read and written by SavedCardConverter; fields in the order of its JSON reading.
 */
public class SavedCard implements PaymentModel {

    private final String token;
    private final String securityCode;

    public SavedCard(
            final String token,
            final String securityCode) {
        this.token = token;
        this.securityCode = securityCode;
    }

    public String getToken() {
        return token;
    }

    public String getSecurityCode() {
        return securityCode;
    }
}
