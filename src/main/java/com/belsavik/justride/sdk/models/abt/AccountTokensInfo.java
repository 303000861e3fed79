package com.belsavik.justride.sdk.models.abt;

import java.util.List;

/**
 * The account's token status, its primary tap-and-ride token and all its tokens.
 */
public class AccountTokensInfo {

    private final AccountStatus accountStatus;
    private final AccountToken primaryTapAndRideToken;
    private final List<AccountToken> accountTokens;

    public AccountTokensInfo(
            final AccountStatus accountStatus,
            final AccountToken primaryTapAndRideToken,
            final List<AccountToken> accountTokens) {
        this.accountStatus = accountStatus;
        this.primaryTapAndRideToken = primaryTapAndRideToken;
        this.accountTokens = accountTokens;
    }

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public AccountToken getPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
    }

    public List<AccountToken> getAccountTokens() {
        return accountTokens;
    }
}
