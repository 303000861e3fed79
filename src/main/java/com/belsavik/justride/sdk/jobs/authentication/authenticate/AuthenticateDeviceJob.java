package com.belsavik.justride.sdk.jobs.authentication.authenticate;

import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;

/**
 * Makes sure the device has a valid session: nothing to do while the saved token is valid,
 * otherwise the device authenticates anew.
 */
public class AuthenticateDeviceJob implements Job<Void> {

    private final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob;
    private final DeviceAuthenticationJob deviceAuthenticationJob;

    public AuthenticateDeviceJob(
            final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob,
            final DeviceAuthenticationJob deviceAuthenticationJob) {
        this.checkAuthenticationTokenValidityJob = checkAuthenticationTokenValidityJob;
        this.deviceAuthenticationJob = deviceAuthenticationJob;
    }

    @Override
    public final JobResult<Void> execute() {
        final JobResult<Boolean> valid = checkAuthenticationTokenValidityJob.execute();
        if (valid.hasFailed()) {
            return new JobResult<>(null, valid.getFailure());
        }
        if (Boolean.TRUE.equals(valid.getSuccess())) {
            return new JobResult<>(null, null);
        }
        return deviceAuthenticationJob.execute();
    }
}
