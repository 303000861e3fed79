package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.justride.sdk.internal.models.network.BrokerError;
import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;
import com.belsavik.justride.sdk.internal.models.network.ResponseHeader;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;

import java.util.List;

/**
 * All responses that use encryption should take the expected response object and
 * pass it as the first parameter into this class.
 *
 * This helper runs two checks on the response object.
 * If a session expired user service error is found, it processes the bad session token.
 * If a response header is found, it checks for a session token and its expiry and
 * updates the token in the repository.
 */
public class BrokerResponseConsumer {
    private final ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final BrokerErrorMapper brokerErrorMapper;
    private final ErrorLogger errorLogger;

    BrokerResponseConsumer(
            ProcessBadAuthenticationTokenJob processBadAuthenticationTokenJob,
            AuthenticationTokenRepository authenticationTokenRepository,
            BrokerErrorMapper brokerErrorMapper,
            ErrorLogger errorLogger
    ) {
        this.processBadAuthenticationTokenJob = processBadAuthenticationTokenJob;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.brokerErrorMapper = brokerErrorMapper;
        this.errorLogger = errorLogger;
    }

    /**
     * Processes the bad session token if the response body contains a
     * session expired error.
     *
     * @param errors       The list of errors in the response.
     * @param sessionToken The session token to process.
     */
    private void logOutIfNeeded(List<BrokerError> errors,
                                String sessionToken) {
        // A null error list means the response has no errors to check.
        if (errors == null) {
            return;
        }
        // Every error is mapped, but only a UserServiceError with the session-expired code
        // triggers processing. The break ensures the token is processed at most once per response,
        // even if the error repeats.
        for (BrokerError brokerError : errors) {
            Error error = brokerErrorMapper.mapError(brokerError);
            if ("UserServiceError".equals(error.getDomain())
                    && UserServiceErrorConstants.CODE_SESSION_EXPIRED.equals(error.getCode())) {
                processBadSessionToken(sessionToken);
                break;
            }
        }
    }

    /**
     * Executes the bad token job and logs any errors.
     *
     * @param sessionToken The session token to process.
     */
    private void processBadSessionToken(String sessionToken) {
        // A failure is logged, not returned, because accept has no result to report it through.
        JobResult<Void> result = processBadAuthenticationTokenJob.processBadToken(sessionToken);
        if (result.hasFailed()) {
            errorLogger.logSDKError(result.getFailure());
        }
    }

    /**
     * Takes in the response header and, if it contains a session token and its expiry,
     * updates the token in the repository.
     *
     * @param brokerHeader The response header. Can be null.
     */
    private void updateAuthenticationTokenIfPresent(ResponseHeader brokerHeader) {
        if (brokerHeader == null) {
            return;
        }

        String sessionToken = brokerHeader.getSessionToken();
        Long sessionTokenExpiry = brokerHeader.getSessionTokenExpiry();

        // Both the token and its expiry are required. If either one is missing, the repository is
        // left unchanged.
        if (sessionToken != null && sessionTokenExpiry != null) {
            AuthenticationToken authenticationToken =
                    new AuthenticationToken(sessionToken, sessionTokenExpiry);
            authenticationTokenRepository.updateToken(authenticationToken);
        }
    }

    /**
     * The response must not be null; both of its getters are called on it.
     */
    public void accept(BrokerResponse response, String sessionToken) {
        // The header's new token is stored before the expiry check runs. The expiry check uses the
        // sessionToken passed in by the caller, not the token just stored.
        updateAuthenticationTokenIfPresent(response.getHeader());
        logOutIfNeeded(response.getErrorList(), sessionToken);
    }
}
