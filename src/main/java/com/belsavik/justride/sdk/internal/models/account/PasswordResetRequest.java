package com.belsavik.justride.sdk.internal.models.account;

import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;

/**
 * Broker request to send a password reset to the account of a username.
 */
public class PasswordResetRequest extends BrokerRequest {

    private final String username;

    public PasswordResetRequest(final String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
