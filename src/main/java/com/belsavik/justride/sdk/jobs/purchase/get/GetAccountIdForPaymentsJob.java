package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.models.account.LoginStatus;

/**
 * The account the payment service files payments, saved cards and refunds under: the logged-in
 * user's account, or the device's app id for a guest.
 */
public class GetAccountIdForPaymentsJob {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final GetAppIdJob getAppIdJob;

    public GetAccountIdForPaymentsJob(
            final GetLoginStatusUseCase getLoginStatusUseCase, final GetAppIdJob getAppIdJob) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getAppIdJob = getAppIdJob;
    }

    public JobResult<String> getAccountIdForPayments() {
        final JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return new JobResult<>(null, loginStatus.getFailure());
        }
        if (loginStatus.getSuccess().isLoggedIn()) {
            return new JobResult<>(loginStatus.getSuccess().getUserAccount().getAccountId(), null);
        }
        return getAppIdJob.execute();
    }
}
