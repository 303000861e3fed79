/*
 * Turns a tokens response into public tokens, one per entry and in server order. A token is marked
 * as primary tap-and-ride when its id equals the id of the response's primary token.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.justride.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.justride.sdk.models.abt.AccountToken;

import java.util.ArrayList;
import java.util.List;

public class AccountTokenListFactory {

    private final AccountTokenFactory accountTokenFactory;

    public AccountTokenListFactory(final AccountTokenFactory accountTokenFactory) {
        this.accountTokenFactory = accountTokenFactory;
    }


    /**
     * The match is by token id only, not by object identity. When the response has no primary
     * token, nothing is marked. When there is one, its id must be non-null for the equals call.
     */
    private boolean isPrimaryTapAndRideToken(final AccountTokenInternal primaryTapAndRideToken,
                                             final AccountTokenInternal accountTokenInternal) {
        if (primaryTapAndRideToken == null) {
            return false;
        }
        return primaryTapAndRideToken.getTokenId().equals(accountTokenInternal.getTokenId());
    }

    List<AccountToken> create(final GetTokensResponse getTokensResponse) {
        final AccountTokenInternal primaryTapAndRideAccountTokenInternal =
                getTokensResponse.getPrimaryTapAndRideToken();
        final List<AccountToken> accountTokens = new ArrayList<>();
        // Example: tokens A, B and C with primary B come out as flags false, true and false.
        for (final AccountTokenInternal accountTokenInternal : getTokensResponse.getTokens()) {
            accountTokens.add(accountTokenFactory
                    .create(accountTokenInternal,
                            isPrimaryTapAndRideToken(primaryTapAndRideAccountTokenInternal,
                                                     accountTokenInternal)));
        }
        return accountTokens;
    }
}
