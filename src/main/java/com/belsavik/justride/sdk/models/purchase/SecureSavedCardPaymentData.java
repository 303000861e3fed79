/*
 * Immutable saved-card payment data made of a required token and an optional email address,
 * created through the nested Builder. build rejects a missing token, so every instance carries a
 * non-null token, which equals relies on when it calls token.equals directly.
 */
package com.belsavik.justride.sdk.models.purchase;

import com.belsavik.justride.sdk.exception.JustRideSdkException;

import java.util.Objects;

/**
 * Saved card payment data, identified by its token.
 */
public class SecureSavedCardPaymentData implements PaymentData {
    private final String token;
    private final String emailAddress;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SecureSavedCardPaymentData that = (SecureSavedCardPaymentData) o;
        return token.equals(that.token) && Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, emailAddress);
    }

    /**
     * Private so that the non-null token check in Builder.build cannot be bypassed.
     */
    private SecureSavedCardPaymentData(final String token, final String emailAddress) {
        this.token = token;
        this.emailAddress = emailAddress;
    }

    public static class Builder {
        private String token;
        private String emailAddress;

        public SecureSavedCardPaymentData build() {
            // Only null is rejected here; an empty token passes this check. The email address is
            // not checked and may stay null.
            if (token == null) {
                throw new JustRideSdkException("Token required");
            }
            return new SecureSavedCardPaymentData(token, emailAddress);
        }

        public Builder setEmailAddress(final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public Builder setToken(final String token) {
            this.token = token;
            return this;
        }
    }
}
