/*
 * Builds the account token summary from one tokens response: the account status, the primary
 * tap-and-ride token and the full token list.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.justride.sdk.models.abt.AccountTokensInfo;

public class AccountTokensInfoFactory {

    private final AccountTokenFactory accountTokenFactory;
    private final AccountTokenListFactory accountTokenListFactory;

    public AccountTokensInfoFactory(final AccountTokenFactory accountTokenFactory,
                                    final AccountTokenListFactory accountTokenListFactory) {
        this.accountTokenFactory = accountTokenFactory;
        this.accountTokenListFactory = accountTokenListFactory;
    }

    /**
     * The primary token is mapped twice. Here its flag is forced to true; inside the list its flag
     * comes from the id match. The result is two separate AccountToken objects built from the same
     * data. With no primary token, this field is null.
     */
    AccountTokensInfo create(final GetTokensResponse getTokensResponse) {
        return new AccountTokensInfo(
                getTokensResponse.getAccountStatus(),
                accountTokenFactory.create(getTokensResponse.getPrimaryTapAndRideToken(), true),
                accountTokenListFactory.create(getTokensResponse));
    }
}
