package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;

/**
 * Runs before each typed broker request of the SDK's jobs: the device is installed and logged in
 * first (once, shared with StringBrokerHttpJob's executor) unless a valid session exists. The
 * device's own install and login requests go without it.
 */
public class BrokerHttpJobInterceptor {

    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;

    BrokerHttpJobInterceptor(final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
    }

    final JobResult<Void> intercept() {
        return authenticateDeviceJobExecutor.execute();
    }
}
