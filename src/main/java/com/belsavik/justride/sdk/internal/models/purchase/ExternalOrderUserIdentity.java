package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * Who an externally provisioned order is for: the device's app id and, for a logged-in user,
 * the account id.
 */
public class ExternalOrderUserIdentity {

    private final String appId;
    private final String accountId;

    public ExternalOrderUserIdentity(final String appId, final String accountId) {
        this.appId = appId;
        this.accountId = accountId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccountId() {
        return accountId;
    }
}
