package com.belsavik.justride.sdk.models.account;

/**
 * Whether a user is logged in, and the logged-in user's account.
 */
public class LoginStatus {

    /**
     * The account of a status with nobody logged in.
     */
    public static final UserAccount LOGGED_OUT_USER_ACCOUNT = null;

    private final UserAccount userAccount;

    public LoginStatus(final UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    public boolean isLoggedIn() {
        return userAccount != LOGGED_OUT_USER_ACCOUNT;
    }
}
