package com.belsavik.justride.sdk.internal.models.abt;

import com.belsavik.justride.sdk.models.abt.AccountStatus;
import java.util.List;

/**
 * Model read and written by GetTokensResponseConverter; fields in the order of its JSON reading.
 */
public class GetTokensResponse {

    private final AccountStatus accountStatus;
    private final AccountTokenInternal primaryTapAndRideToken;
    private final List<AccountTokenInternal> tokens;

    public GetTokensResponse(
            final AccountStatus accountStatus,
            final AccountTokenInternal primaryTapAndRideToken,
            final List<AccountTokenInternal> tokens) {
        this.accountStatus = accountStatus;
        this.primaryTapAndRideToken = primaryTapAndRideToken;
        this.tokens = tokens;
    }

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public AccountTokenInternal getPrimaryTapAndRideToken() {
        return primaryTapAndRideToken;
    }

    public List<AccountTokenInternal> getTokens() {
        return tokens;
    }
}
