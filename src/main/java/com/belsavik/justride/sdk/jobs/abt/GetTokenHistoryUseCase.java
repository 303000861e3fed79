package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.justride.sdk.models.account.LoginStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One page of a token's history from the brand's data store (GET /token/{id}/history, version 2):
 * the page size (1 to 1000), the store's search preference that keeps paging consistent, and an
 * optional time window, for a logged-in user.
 */
public class GetTokenHistoryUseCase {

    static final int MAXIMUM_PAGE_SIZE = 1000;
    static final String API_VERSION = "2";

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final DataStoreHttpJob dataStoreHttpJob;
    private final TokenHistoryTransformer tokenHistoryTransformer;

    public GetTokenHistoryUseCase(
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final DataStoreHttpJob dataStoreHttpJob,
            final TokenHistoryTransformer tokenHistoryTransformer) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.dataStoreHttpJob = dataStoreHttpJob;
        this.tokenHistoryTransformer = tokenHistoryTransformer;
    }

    private static JobResult<String> notifyError(
            final Integer code, final String message, final Error cause) {
        return new JobResult<>(null, new AccountBasedTicketingError(code, message, cause));
    }

    public JobResult<String> getTokenHistory(
            final String tokenId,
            final long pageSize,
            final String preference,
            final Date startTime,
            final Date endTime) {
        if (pageSize <= 0 || pageSize > MAXIMUM_PAGE_SIZE) {
            return notifyError(900, "The page size must be between 1 and "
                    + MAXIMUM_PAGE_SIZE + ".", null);
        }
        final JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return notifyError(900, "Unexpected error", loginStatus.getFailure());
        }
        if (!loginStatus.getSuccess().isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN,
                    "There is no user logged in.", null);
        }
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("size", String.valueOf(pageSize));
        if (preference != null) {
            parameters.put("preference", preference);
        }
        if (startTime != null) {
            parameters.put("startTime", String.valueOf(startTime.getTime()));
        }
        if (endTime != null) {
            parameters.put("endTime", String.valueOf(endTime.getTime()));
        }
        final JobResult<HttpResponse> page = dataStoreHttpJob.makeRequest(
                "/token/" + tokenId + "/history", parameters, API_VERSION);
        if (page.hasFailed()) {
            return notifyError(200, "Underlying network error.", page.getFailure());
        }
        try {
            return new JobResult<>(tokenHistoryTransformer.transform(new JSONObject(new String(
                    page.getSuccess().getResponseBody(), StandardCharsets.UTF_8))).toString(),
                    null);
        } catch (final JSONException exception) {
            return notifyError(900, "Unexpected error", new JsonError(exception.getMessage()));
        }
    }
}
