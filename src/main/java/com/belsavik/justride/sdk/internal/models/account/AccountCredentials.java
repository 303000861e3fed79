package com.belsavik.justride.sdk.internal.models.account;

import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;

/**
 * Username and password sent to the broker to create an account or to log in.
 */
public class AccountCredentials extends BrokerRequest {
    private final String username;
    private final String password;

    public AccountCredentials(final String username, final String password) {
        this.username = username;
        this.password = password;
    }

    public final String getUsername() {
        return username;
    }

    public final String getPassword() {
        return password;
    }
}
