package com.belsavik.justride.sdk.internal.models.storedvalue;

/**
 * Who tops up and with what: the app (wallet) id, the account and its email address, and the
 * top-up info the top-up is made on.
 */
public class TopUpVariables {

    private final String appId;
    private final String accountId;
    private final String emailAddress;
    private final TopUpInfoInternal topUpInfoInternal;

    public TopUpVariables(final String appId, final String accountId, final String emailAddress,
                          final TopUpInfoInternal topUpInfoInternal) {
        this.appId = appId;
        this.accountId = accountId;
        this.emailAddress = emailAddress;
        this.topUpInfoInternal = topUpInfoInternal;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public TopUpInfoInternal getTopUpInfoInternal() {
        return topUpInfoInternal;
    }
}
