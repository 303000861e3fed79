package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.internal.models.abt.UpdateTokenLabelRequest;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.justride.sdk.models.account.LoginStatus;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;

/**
 * Gives one of the logged-in user's tokens a new label at the account ticketing service.
 */
public class UpdateTokenLabelUseCase {

    private final ApiEntitlements apiEntitlements;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final JsonConverter jsonConverter;

    public UpdateTokenLabelUseCase(
            final ApiEntitlements apiEntitlements,
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final ETAHttpJobs etaHttpJobs,
            final JsonConverter jsonConverter) {
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
    }

    private static JobResult<Void> notifyError(
            final Integer code, final String message, final Error cause) {
        return new JobResult<>(null, new AccountBasedTicketingError(code, message, cause));
    }

    public JobResult<Void> updateTokenLabel(final String tokenId, final String label) {
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(
                    AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED,
                    "This API requires the account-based-ticketing entitlement", null);
        }
        final JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return notifyError(900, "Unexpected error", loginStatus.getFailure());
        }
        if (!loginStatus.getSuccess().isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN,
                    "There is no user logged in.", null);
        }
        final String body;
        try {
            body = jsonConverter.convert(new UpdateTokenLabelRequest(label));
        } catch (final JSONException exception) {
            return notifyError(900, "Unexpected error", new JsonError(exception.getMessage()));
        }
        final JobResult<HttpResponse> result = etaHttpJobs.updateTokenLabel(
                loginStatus.getSuccess().getUserAccount().getAccountId(), tokenId, body);
        if (result.hasFailed()) {
            return notifyError(200, "Underlying network error.", result.getFailure());
        }
        if (result.getSuccess().getStatusCode() != 200) {
            return notifyError(200, "Underlying network error.",
                    new HttpError(result.getSuccess().getStatusCode(), new String(
                            result.getSuccess().getResponseBody(), StandardCharsets.UTF_8)));
        }
        return new JobResult<>(null, null);
    }
}
