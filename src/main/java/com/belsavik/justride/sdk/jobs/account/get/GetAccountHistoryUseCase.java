/*
 * Fetches one page of the logged-in user's account history and returns it as a JSON string.
 * getAccountHistory checks the page size, then uses GetLoginStatusUseCase to find the account ID.
 * It builds the query for /account/{id}/history, calls DataStoreHttpJob with API version "2",
 * decodes the body as UTF-8 and passes it through AccountHistoryTransformer. Every failure comes
 * back as an AccountError inside the JobResult and is not thrown: a failed request uses code 200,
 * and login-status and JSON failures use code 900.
 */
package com.belsavik.justride.sdk.jobs.account.get;

import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.justride.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountHistoryUseCase {

    /**
     * Inclusive upper bound: a page size of 1000 is accepted and 1001 is rejected.
     */
    static final int MAXIMUM_PAGE_SIZE = 1000;

    static final String API_VERSION = "2";

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final DataStoreHttpJob dataStoreHttpJob;
    private final AccountHistoryTransformer accountHistoryTransformer;

    public GetAccountHistoryUseCase(
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final DataStoreHttpJob dataStoreHttpJob,
            final AccountHistoryTransformer accountHistoryTransformer) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.dataStoreHttpJob = dataStoreHttpJob;
        this.accountHistoryTransformer = accountHistoryTransformer;
    }

    /**
     * Same as the three-argument overload, with no underlying cause.
     */
    private JobResult<String> notifyError(final Integer code, final String message) {
        return notifyError(code, message, null);
    }

    private JobResult<String> notifyHttpError(final com.belsavik.justride.sdk.error.Error error) {
        return notifyError(
                200,
                "See the 'Handling Errors from the SDK' page (https://wiki.example/sdk-errors) for information about this error.",
                error);
    }

    private JobResult<String> notifyUnexpectedError(final com.belsavik.justride.sdk.error.Error error) {
        return notifyError(
                900,
                "See the 'Handling Errors from the SDK' page (https://wiki.example/sdk-errors) for information about this error.",
                error);
    }

    /**
     * pageSize must lie in 1..1000. nextPageId, startTime and endTime may each be null, and are
     * then left out of the query.
     */
    public JobResult<String> getAccountHistory(
            final long pageSize,
            final String nextPageId,
            final Date startTime,
            final Date endTime) {

        // Validate the page size.
        if (pageSize <= 0) {
            return notifyError(
                    AccountError.CODE_PAGE_SIZE_MUST_BE_POSITIVE,
                    "The page size supplied must be positive.");
        }
        else if (pageSize > MAXIMUM_PAGE_SIZE) {
            final String message = String.format(
                    "The page size supplied must be less than or equal to %d.",
                    MAXIMUM_PAGE_SIZE);

            return notifyError(
                    AccountError.CODE_PAGE_SIZE_EXCEEDS_MAXIMUM,
                    message);
        }

        // Ensure that a user is logged in.
        final JobResult<LoginStatus> getLoginStatusResult = this.getLoginStatusUseCase.execute();

        // A failure to read the login status is reported as unexpected (code 900), with the
        // original error as cause.
        if (getLoginStatusResult.hasFailed()) {
            return notifyUnexpectedError(getLoginStatusResult.getFailure());
        }

        final LoginStatus loginStatus = getLoginStatusResult.getSuccess();

        // With no user logged in, the method returns before any request is made.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(
                    AccountError.CODE_NOT_LOGGED_IN,
                    "There is no user logged in.");
        }

        final String accountId = loginStatus.getUserAccount().getAccountId();
        final String endpoint = "/account/" + accountId + "/history";

        final HashMap<String, String> parameterMap = new HashMap<String, String>();

        // The page size goes out as its decimal string; 50 becomes "50".
        parameterMap.put("size", String.valueOf(pageSize));

        if (nextPageId != null) {
            parameterMap.put("nextPageId", nextPageId);
        }

        if (startTime != null) {
            // Dates are sent as milliseconds since the epoch, from Date.getTime.
            parameterMap.put("startTime", String.valueOf(startTime.getTime()));
        }

        if (endTime != null) {
            parameterMap.put("endTime", String.valueOf(endTime.getTime()));
        }

        final JobResult<HttpResponse> dataStoreHttpRequest = dataStoreHttpJob
                .makeRequest(endpoint, parameterMap, API_VERSION);

        if (dataStoreHttpRequest.hasFailed()) {
            return notifyHttpError(dataStoreHttpRequest.getFailure());
        }

        final HttpResponse dataStoreHttpResponse = dataStoreHttpRequest.getSuccess();
        final byte[] responseBody = dataStoreHttpResponse.getResponseBody();
        // The response bytes are decoded as UTF-8 before JSON parsing.
        final String decodedResponseBody = new String(responseBody, StandardCharsets.UTF_8);

        String transformedResponseBody;

        try {
            final JSONObject dataStoreResponse = new JSONObject(decodedResponseBody);
            transformedResponseBody = accountHistoryTransformer.transform(dataStoreResponse).toString();
        }
        catch (JSONException exception) {
            // Both malformed JSON and a hit missing a required field in the transformer end up
            // here, as code 900 with a JsonError cause.
            return notifyUnexpectedError(new JsonError(exception.getMessage()));
        }

        return new JobResult<>(transformedResponseBody, null);
    }

    /**
     * Shared builder: the failure slot holds an AccountError carrying the code, message and
     * optional cause, and the value slot is null.
     */
    private JobResult<String> notifyError(final Integer code, final String message,
            final com.belsavik.justride.sdk.error.Error error) {
        return new JobResult<String>(
                null,
                new AccountError(code, message, error)
        );
    }
}
