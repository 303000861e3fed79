package com.belsavik.justride.sdk.models.account;

/**
 * Result of a successful login: the account now logged in.
 */
public class LoginResponse {
    private final UserAccount userAccount;

    public LoginResponse(final UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    public final UserAccount getUserAccount() {
        return userAccount;
    }
}
