package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;

/**
 * Registered by the broker module with the device authentication executor it shares with
 * StringBrokerHttpJob. No file of the SDK calls it, so it holds only that executor.
 */
public class BrokerHttpJobInterceptor {

    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;

    BrokerHttpJobInterceptor(final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
    }
}
