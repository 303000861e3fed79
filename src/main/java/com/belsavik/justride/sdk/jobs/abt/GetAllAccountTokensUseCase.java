/*
 * Fetches the logged-in account's tokens from the server and exposes them in two forms: an
 * AccountTokensInfo or a List of AccountToken. Both public methods go through getTokensResponse,
 * which checks the entitlement and login, makes the HTTP request, checks the status and parses the
 * JSON. Each public method then converts the parsed GetTokensResponse with its own factory.
 * Failures are built as AccountBasedTicketingError results typed on GetTokensResponse, and the
 * public methods copy the failure into a result of their own type. Every public call makes a new
 * request; nothing is cached.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.justride.sdk.models.abt.AccountToken;
import com.belsavik.justride.sdk.models.abt.AccountTokensInfo;
import com.belsavik.justride.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;

public class GetAllAccountTokensUseCase {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final JsonConverter jsonConverter;
    private final ApiEntitlements apiEntitlements;
    private final AccountTokenListFactory accountTokenListFactory;
    private final AccountTokensInfoFactory accountTokensInfoFactory;

    /**
     * The constructor is package-private, so only code in this package can create instances.
     */
    GetAllAccountTokensUseCase(
            GetLoginStatusUseCase getLoginStatusUseCase,
            ETAHttpJobs etaHttpJobs,
            JsonConverter jsonConverter,
            ApiEntitlements apiEntitlements,
            AccountTokenListFactory accountTokenListFactory,
            AccountTokensInfoFactory accountTokensInfoFactory) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.apiEntitlements = apiEntitlements;
        this.accountTokenListFactory = accountTokenListFactory;
        this.accountTokensInfoFactory = accountTokensInfoFactory;
    }

    private JobResult<GetTokensResponse> notifyError(Integer errorCode) {
        return notifyError(errorCode, null);
    }

    private JobResult<GetTokensResponse> notifyError(
            Integer errorCode,
            Error error) {
        return new JobResult<>(
                null,
                new AccountBasedTicketingError(errorCode,
                        "See the 'Handling Errors from the SDK' page (https://wiki.example/x/handling-errors) for information about this error.",
                        error));
    }

    /**
     * Here 200 is the SDK error code for network-level failures, not an HTTP status.
     */
    private JobResult<GetTokensResponse> notifyUnderlyingNetworkError(Error error) {
        return notifyError(200, error);
    }

    /**
     * Code 900 covers unexpected failures, with the original error kept as the cause.
     */
    private JobResult<GetTokensResponse> notifyUnexpectedError(Error value) {
        return notifyError(900, value);
    }

    /**
     * On failure, the error object is reused in a new result, because the result type changes from
     * GetTokensResponse to AccountTokensInfo.
     */
    public JobResult<AccountTokensInfo> getAccountTokensInfo() {
        final JobResult<GetTokensResponse> getTokensResponseJobResult = getTokensResponse();
        if (getTokensResponseJobResult.hasFailed()) {
            return new JobResult<>(null, getTokensResponseJobResult.getFailure());
        }

        return new JobResult<>(
                accountTokensInfoFactory.create(getTokensResponseJobResult.getSuccess()), null);
    }

    /**
     * Same flow as getAccountTokensInfo, but converting to a token list.
     * GetPrimaryTapAndRideTokenUseCase searches this list.
     */
    public JobResult<List<AccountToken>> getAllAccountTokens() {
        final JobResult<GetTokensResponse> getTokensResponseJobResult = getTokensResponse();
        if (getTokensResponseJobResult.hasFailed()) {
            return new JobResult<>(null, getTokensResponseJobResult.getFailure());
        }

        return new JobResult<>(accountTokenListFactory.create(
                getTokensResponseJobResult.getSuccess()), null);
    }

    /**
     * This method is package-private, so other code in the package can use the parsed response
     * directly; it runs every check and the request on each call.
     */
    JobResult<GetTokensResponse> getTokensResponse() {
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        final JobResult<HttpResponse> getAllAccountTokensJobSuccess =
                etaHttpJobs.getAllAccountTokens(loginStatus.getUserAccount().getAccountId());

        // A failed request is wrapped under code 200 with the transport failure as the cause.
        if (getAllAccountTokensJobSuccess.hasFailed()) {
            return notifyUnderlyingNetworkError(getAllAccountTokensJobSuccess.getFailure());
        }

        final HttpResponse httpResponse = getAllAccountTokensJobSuccess.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        final byte[] responseBody = httpResponse.getResponseBody();
        final String bodyString = new String(responseBody, StandardCharsets.UTF_8);

        // Every non-200 status becomes code 200 wrapping HttpError(statusCode, body). Unlike
        // enrolment, conflict bodies get no mapping to specific codes.
        if (statusCode != 200) {
            return notifyUnderlyingNetworkError(new HttpError(statusCode, bodyString));
        }

        final GetTokensResponse getTokensResponse;
        // A parse failure is built inline as code 900 with a JsonError, which gives the same shape
        // as notifyUnexpectedError.
        try {
            getTokensResponse = jsonConverter.convert(bodyString, GetTokensResponse.class);
        } catch (JSONException e) {
            return new JobResult<>(
                    null,
                    new AccountBasedTicketingError(
                            900,
                            "See the 'Handling Errors from the SDK' page (https://wiki.example/x/handling-errors) for information about this error.",
                            new JsonError(e.getLocalizedMessage())));
        }

        return new JobResult<>(getTokensResponse, null);
    }
}
