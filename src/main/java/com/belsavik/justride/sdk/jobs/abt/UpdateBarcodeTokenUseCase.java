package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.justride.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;

/**
 * Fetches the logged-in user's barcode token again from the account ticketing service and keeps
 * it, so the account barcode shows the current token.
 */
public class UpdateBarcodeTokenUseCase implements UseCase<Void> {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final BarcodeTokenStorage barcodeTokenStorage;
    private final ApiEntitlements apiEntitlements;

    public UpdateBarcodeTokenUseCase(
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final ETAHttpJobs etaHttpJobs,
            final BarcodeTokenStorage barcodeTokenStorage,
            final ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.apiEntitlements = apiEntitlements;
    }

    private static JobResult<Void> notifyError(
            final Integer code, final String message, final Error cause) {
        return new JobResult<>(null, new AccountBasedTicketingError(code, message, cause));
    }

    public JobResult<Void> updateBarcodeToken() {
        return execute();
    }

    @Override
    public JobResult<Void> execute() {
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
        final JobResult<HttpResponse> result = etaHttpJobs.getBarcode(
                loginStatus.getSuccess().getUserAccount().getAccountId(), null);
        if (result.hasFailed()) {
            return notifyError(200, "Underlying network error.", result.getFailure());
        }
        final String body =
                new String(result.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
        if (result.getSuccess().getStatusCode() != 200) {
            return notifyError(200, "Underlying network error.",
                    new HttpError(result.getSuccess().getStatusCode(), body));
        }
        if (body.isEmpty()) {
            return notifyError(AccountBasedTicketingError.CODE_EMPTY_RESPONSE_FROM_NETWORK,
                    "The service answered with no barcode token", null);
        }
        final JobResult<Void> saved = barcodeTokenStorage.setBarcodeToken(body);
        if (saved.hasFailed()) {
            return notifyError(900, "Unexpected error", saved.getFailure());
        }
        return new JobResult<>(null, null);
    }
}
