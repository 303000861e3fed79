package com.belsavik.justride.sdk.jobs.authentication.authenticate;

import com.belsavik.justride.sdk.jobs.OnSingleJobExecutedListener;
import com.belsavik.justride.sdk.jobs.SingleJobExecutor;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;

/**
 * Runs the device authentication once at a time: callers arriving during a run wait for, and
 * share, its result.
 */
public class AuthenticateDeviceJobExecutor extends SingleJobExecutor<Void> {

    public AuthenticateDeviceJobExecutor(final PlatformJobExecutor platformJobExecutor,
                                         final OnSingleJobExecutedListener.Factory listenerFactory,
                                         final AuthenticateDeviceJob authenticateDeviceJob) {
        super(platformJobExecutor, listenerFactory, authenticateDeviceJob);
    }
}
