package com.belsavik.justride.sdk.internal.models.authentication;

/**
 * Model read and written by ExternalAccountLoginResponseConverter; fields in the order of its JSON reading.
 */
public class ExternalAccountLoginResponse {

    private final String accountId;
    private final String sessionToken;
    private final Long sessionTokenExpiry;
    private final String username;
    private final String emailAddress;

    public ExternalAccountLoginResponse(
            final String accountId,
            final String sessionToken,
            final Long sessionTokenExpiry,
            final String username,
            final String emailAddress) {
        this.accountId = accountId;
        this.sessionToken = sessionToken;
        this.sessionTokenExpiry = sessionTokenExpiry;
        this.username = username;
        this.emailAddress = emailAddress;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public Long getSessionTokenExpiry() {
        return sessionTokenExpiry;
    }

    public String getUsername() {
        return username;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
