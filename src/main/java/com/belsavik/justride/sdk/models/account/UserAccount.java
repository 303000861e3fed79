package com.belsavik.justride.sdk.models.account;

/**
 * Model read and written by UserAccountConverter; fields in the order of its JSON reading.
 */
public class UserAccount {

    private final String username;
    private final String accountId;
    private final String emailAddress;

    public UserAccount(
            final String username,
            final String accountId,
            final String emailAddress) {
        this.username = username;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
    }

    public String getUsername() {
        return username;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
