/*
 * Fetches the logged-in user's stored-value balance and health status. The checks run in a fixed
 * order: stored-value entitlement, login status, the ETAHttpJobs request for the account, the HTTP
 * status, and then JSON parsing. Each failure path shown returns a JobResult carrying a
 * StoredValueError instead of throwing. On success, the primary pot of the parsed
 * StoredValueBalanceResponse becomes a Money balance paired with the response's health status.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.error.storedvalue.StoredValueError;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.internal.models.storedvalue.Pot;
import com.belsavik.justride.sdk.internal.models.storedvalue.StoredValueBalanceResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.common.Money;
import com.belsavik.justride.sdk.models.storedvalue.StoredValueInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public class GetStoredValueInfoUseCase {
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final JsonConverter jsonConverter;
    private final ApiEntitlements apiEntitlements;

    public GetStoredValueInfoUseCase(GetLoginStatusUseCase getLoginStatusUseCase,
                                     ETAHttpJobs etaHttpJobs,
                                     JsonConverter jsonConverter,
                                     ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Used for precondition failures that have no underlying cause, such as a missing entitlement
     * or no logged-in user.
     */
    private JobResult<StoredValueInfo> notifyError(Integer errorCode, String errorMessage) {
        StoredValueError storedValueError = new StoredValueError(
            errorCode,
            errorMessage
        );

        return new JobResult<>(
            null,
            storedValueError
        );
    }

    /**
     * Serves both transport failures and non-200 responses, so callers see code 200 for either and
     * must look at the cause to tell them apart.
     */
    private JobResult<StoredValueInfo> notifyHttpError(Error httpError) {
        StoredValueError storedValueError = new StoredValueError(
            200,
            "Underlying network error.",
            httpError
        );

        return new JobResult<>(
            null,
            storedValueError
        );
    }

    /**
     * Code 900, used for login-status lookup failures and JSON parse errors.
     */
    private JobResult<StoredValueInfo> notifyUnexpectedError(Error error) {
        StoredValueError storedValueError = new StoredValueError(
            900,
            "Unexpected error",
            error
        );

        return new JobResult<>(
            null,
            storedValueError
        );
    }

    public JobResult<StoredValueInfo> getStoredValueInfo() {
        // Entitlement is checked first, so an app without it never triggers the login lookup or
        // the network call.
        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(StoredValueError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error.");
        }

        JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }

        LoginStatus loginStatus = loginStatusResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(StoredValueError.CODE_NO_USER_LOGGED_IN,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error.");
        }

        // Reached only when isLoggedIn is true, so the account id is taken from the logged-in
        // user's account.
        JobResult<HttpResponse> getStoredValueHttpResult = etaHttpJobs.getStoredValueInfo(
            loginStatus.getUserAccount().getAccountId()
        );

        if (getStoredValueHttpResult.hasFailed()) {
            return notifyHttpError(getStoredValueHttpResult.getFailure());
        }

        HttpResponse httpResponse = getStoredValueHttpResult.getSuccess();
        int httpStatusCode = httpResponse.getStatusCode();
        byte[] responseBody = httpResponse.getResponseBody();
        // The body is decoded as UTF-8 before the status check so that, on an error status, its
        // text can be carried inside the HttpError.
        String storedValueJson = new String(responseBody, StandardCharsets.UTF_8);

        // Any status other than exactly 200, including other 2xx codes, is treated as a failure.
        if (httpStatusCode != 200) {
            return notifyHttpError(
                new HttpError(httpStatusCode, storedValueJson)
            );
        }

        try {
            StoredValueBalanceResponse response = jsonConverter.convert(storedValueJson, StoredValueBalanceResponse.class);

            // Only the primary pot feeds the balance; its amount and currency code are copied
            // unchanged into Money.
            Pot responsePrimaryPot = response.getPots()
                    .getPrimary();

            Money balance = new Money(
                responsePrimaryPot.getAmount(),
                responsePrimaryPot.getCurrencyCode()
            );

            StoredValueInfo storedValueInfo = new StoredValueInfo(
                balance,
                response.getHealthStatus()
            );

            return new JobResult<>(
                storedValueInfo,
                null
            );
        } catch (JSONException error) {
            // Only a JSONException from the converter is caught here, and its message is kept in a
            // JsonError wrapped as code 900.
            return notifyUnexpectedError(
                new JsonError(error.getMessage())
            );
        }
    }
}
