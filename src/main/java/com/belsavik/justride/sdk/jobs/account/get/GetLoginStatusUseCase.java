package com.belsavik.justride.sdk.jobs.account.get;

import com.belsavik.justride.sdk.error.account.LoginError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.account.UserAccount;

/**
 * Works out login status from token validity first and reads the stored account only when the
 * token is valid.
 */
public class GetLoginStatusUseCase {

    private final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob;
    private final GetUserAccountJob getUserAccountJob;

    public GetLoginStatusUseCase(
            final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob,
            final GetUserAccountJob getUserAccountJob
    ) {
        this.checkAuthenticationTokenValidityJob = checkAuthenticationTokenValidityJob;
        this.getUserAccountJob = getUserAccountJob;
    }

    /**
     * Every failure is code 900 with the underlying error attached.
     */
    private JobResult<LoginStatus> notifyError(final com.belsavik.justride.sdk.error.Error error)  {

        final LoginError loginError = new LoginError(
                900,
                "Unexpected error",
                error
        );

        return new JobResult<LoginStatus>(null, loginError);
    }

    /**
     * Returns whether or not a user is currently logged in.
     *
     * If a user is logged in, this will also return information relating to that user's account. If
     * no user is logged in, then this will return a status built from {@link LoginStatus#LOGGED_OUT_USER_ACCOUNT}.
     *
     * @return A {@link LoginStatus} instance containing information about the current user's login status.
     */
    public JobResult<LoginStatus> execute() {

        final JobResult<Boolean> isAuthTokenValidResult = checkAuthenticationTokenValidityJob.execute();
        if (isAuthTokenValidResult.hasFailed()) {
            return notifyError(isAuthTokenValidResult.getFailure());
        }

        final Boolean isAuthTokenValid = isAuthTokenValidResult.getSuccess();

        // Only Boolean.TRUE counts as logged in, so a null success is treated as logged out, the
        // same as false.
        if (!Boolean.TRUE.equals(isAuthTokenValid)) {

            // A user is not currently logged in.
            return new JobResult<LoginStatus>(
                new LoginStatus(LoginStatus.LOGGED_OUT_USER_ACCOUNT), null
            );
        }

        // A user is currently logged in.
        final JobResult<UserAccount> getUserAccountResult = getUserAccountJob.execute();

        // A valid token whose account cannot be read gives an error, not a logged-out status.
        if (getUserAccountResult.hasFailed()) {
            return notifyError(getUserAccountResult.getFailure());
        }

        final UserAccount userAccount = getUserAccountResult.getSuccess();

        return new JobResult<LoginStatus>(
            new LoginStatus(userAccount), null
        );
    }
}
