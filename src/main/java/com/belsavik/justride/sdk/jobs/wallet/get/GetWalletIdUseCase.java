package com.belsavik.justride.sdk.jobs.wallet.get;

import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;

/**
 * The wallet of a device is the one its installation holds: its id is the app id that the device
 * installation saved (the in-app messages send it as appId). Before the device is installed there
 * is no wallet, which fails with ticket access code 900.
 */
public class GetWalletIdUseCase implements UseCase<String> {

    private final GetAppIdJob getAppIdJob;

    public GetWalletIdUseCase(final GetAppIdJob getAppIdJob) {
        this.getAppIdJob = getAppIdJob;
    }

    @Override
    public final JobResult<String> execute() {
        final JobResult<String> appId = getAppIdJob.execute();
        if (appId.hasFailed()) {
            return new JobResult<>(null, new TicketAccessError(900, "Unexpected error",
                    appId.getFailure()));
        }
        if (appId.getSuccess() == null) {
            return new JobResult<>(null, new TicketAccessError(900,
                    "The device has no wallet before it is installed"));
        }
        return appId;
    }
}
