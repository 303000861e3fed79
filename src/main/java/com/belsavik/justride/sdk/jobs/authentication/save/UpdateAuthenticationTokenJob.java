/*
 * Saves a new authentication token only when it agrees with the one already stored. It first reads
 * the current token; a read failure becomes a generic 900 "Unexpected error" that wraps the cause.
 * A stored token whose string differs from the new one is rejected with CODE_TOKENS_DONT_MATCH.
 * When no token is stored yet (null), the new token is saved without any comparison.
 */
package com.belsavik.justride.sdk.jobs.authentication.save;

import com.belsavik.justride.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;

public class UpdateAuthenticationTokenJob {

    private final GetAuthenticationTokenJob getAuthenticationTokenJob;
    private final SaveAuthenticationTokenJob saveAuthenticationTokenJob;


    public UpdateAuthenticationTokenJob(
        GetAuthenticationTokenJob getAuthenticationTokenJob,
        SaveAuthenticationTokenJob saveAuthenticationTokenJob
    ) {
        this.getAuthenticationTokenJob = getAuthenticationTokenJob;
        this.saveAuthenticationTokenJob = saveAuthenticationTokenJob;
    }

    private JobResult<Void> notifyError(Integer code, String message) {
        AuthenticationTokenAccessError accessError =
                new AuthenticationTokenAccessError(code, message);
        return new JobResult<>(null, accessError);
    }

    /**
     * Code 900 is used only for failures of the read step, with the read job's error kept as the
     * cause.
     */
    private JobResult<Void> notifyUnexpectedError(com.belsavik.justride.sdk.error.Error cause) {
        AuthenticationTokenAccessError saveError =
            new AuthenticationTokenAccessError(Integer.valueOf(900), "Unexpected error", cause);
        return new JobResult<>(null, saveError);
    }


    public JobResult<Void> updateToken(AuthenticationToken newToken) {
        JobResult<AuthenticationToken> getAuthTokenResult = getAuthenticationTokenJob.getToken();
        if (getAuthTokenResult.hasFailed()) {
            return notifyUnexpectedError(getAuthTokenResult.getFailure());
        }
        AuthenticationToken currentToken = getAuthTokenResult.getSuccess();

        if (currentToken != null) {
            // Compares only the getToken() strings, so a new token whose other fields differ still
            // passes. newToken must be non-null whenever a token is already stored.
            if (!currentToken.getToken().equals(newToken.getToken())) {
                return notifyError(
                    AuthenticationTokenAccessError.CODE_TOKENS_DONT_MATCH,
                    "Update failed"
                );
            }
        }
        // The save job's result is returned unchanged, so save failures keep their own error type
        // and code.
        return saveAuthenticationTokenJob.saveToken(newToken);
    }

}
