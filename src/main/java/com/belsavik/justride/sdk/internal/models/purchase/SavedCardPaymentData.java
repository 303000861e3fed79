package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.models.purchase.PaymentData;

/**
 * A saved card with its security code in clear, made inside the SDK from the secure form the app
 * gives (the code comes from the encrypted memory storage).
 */
public class SavedCardPaymentData implements PaymentData {

    private final String token;
    private final String securityCode;
    private final String emailAddress;

    private SavedCardPaymentData(
            final String token, final String securityCode, final String emailAddress) {
        this.token = token;
        this.securityCode = securityCode;
        this.emailAddress = emailAddress;
    }

    public String getToken() {
        return token;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Builds saved card data.
     */
    public static class Builder {

        private String token;
        private String securityCode;
        private String emailAddress;

        public Builder setToken(final String token) {
            this.token = token;
            return this;
        }

        public Builder setSecurityCode(final String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        public Builder setEmailAddress(final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public SavedCardPaymentData build() {
            return new SavedCardPaymentData(token, securityCode, emailAddress);
        }
    }
}
