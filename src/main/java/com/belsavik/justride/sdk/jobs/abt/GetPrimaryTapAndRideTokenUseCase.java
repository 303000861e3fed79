/*
 * Finds the account token flagged as primary tap-and-ride among the account's tokens. The list
 * comes from GetAllAccountTokensUseCase, so each call makes a network request, and any failure
 * from it is passed through unchanged. An empty list, or a list with no flagged token, yields
 * CODE_NO_PRIMARY_TAP_AND_RIDE_TOKEN_EXISTS.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.abt.AccountToken;

import java.util.List;

public class GetPrimaryTapAndRideTokenUseCase {

    private final GetAllAccountTokensUseCase getAllAccountTokensUseCase;

    public GetPrimaryTapAndRideTokenUseCase(
            GetAllAccountTokensUseCase getAllAccountTokensUseCase) {
        this.getAllAccountTokensUseCase = getAllAccountTokensUseCase;
    }

    /**
     * This error carries no cause, because nothing failed underneath; the token simply is not
     * there.
     */
    private JobResult<AccountToken> notifyNoPrimaryTapAndRideAccountFoundError() {
        return new JobResult<>(
                null,
                new AccountBasedTicketingError(
                        AccountBasedTicketingError.CODE_NO_PRIMARY_TAP_AND_RIDE_TOKEN_EXISTS,
                        "See the 'Handling Errors from the SDK' page (https://wiki.example/x/handling-errors) for information about this error."));
    }

    public JobResult<AccountToken> getPrimaryTapAndRideToken() {
        final JobResult<List<AccountToken>> accountTokensJobResult =
                getAllAccountTokensUseCase.getAllAccountTokens();

        if (accountTokensJobResult.hasFailed()) {
            // The error object is reused; only the result type changes, from List to AccountToken.
            return new JobResult<>(null, accountTokensJobResult.getFailure());
        }

        if (accountTokensJobResult.getSuccess().size() == 0) {
            return notifyNoPrimaryTapAndRideAccountFoundError();
        }

        AccountToken primaryTapAndRideAccountToken = null;
        // The first flagged token wins. If several tokens are marked primary, the one earliest in
        // the list is returned.
        for (AccountToken accountToken : accountTokensJobResult.getSuccess()) {
            if (accountToken.isPrimaryTapAndRide()) {
                primaryTapAndRideAccountToken = accountToken;
                break;
            }
        }

        if (primaryTapAndRideAccountToken == null) {
            return notifyNoPrimaryTapAndRideAccountFoundError();
        }

        return new JobResult<>(primaryTapAndRideAccountToken, null);
    }
}
