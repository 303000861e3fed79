package com.belsavik.justride.sdk.internal.models.account;

import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;

/**
 * Broker request to change the logged-in user's password.
 */
public class PasswordChangeRequest extends BrokerRequest {

    private final String currentPassword;
    private final String newPassword;

    public PasswordChangeRequest(final String currentPassword, final String newPassword) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
