package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.exception.helpers.LuhnAlgorithmException;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.models.account.LoginStatus;

/**
 * The Payzone cash top-up barcode of the logged-in user's account; a guest has no account to top
 * up.
 */
public class GeneratePayzonePayloadUseCase {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final GeneratePayzonePayloadJob generatePayzonePayloadJob;
    private final SdkConfiguration sdkConfiguration;

    public GeneratePayzonePayloadUseCase(
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final GeneratePayzonePayloadJob generatePayzonePayloadJob,
            final SdkConfiguration sdkConfiguration) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.generatePayzonePayloadJob = generatePayzonePayloadJob;
        this.sdkConfiguration = sdkConfiguration;
    }

    public JobResult<String> generatePayzonePayload() {
        final JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error",
                    loginStatus.getFailure()));
        }
        if (!loginStatus.getSuccess().isLoggedIn()) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN,
                    "A Payzone top-up needs a logged-in user"));
        }
        try {
            return new JobResult<>(generatePayzonePayloadJob.generatePayload(
                    sdkConfiguration.getBrandId(),
                    loginStatus.getSuccess().getUserAccount().getAccountId()), null);
        } catch (final LuhnAlgorithmException exception) {
            return new JobResult<>(null, new PurchaseError(900, exception.getMessage()));
        }
    }
}
