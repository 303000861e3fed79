package com.belsavik.justride.sdk.api.broker.authentication.authenticate;

import com.belsavik.justride.sdk.internal.models.authentication.DeviceCredentials;
import com.belsavik.justride.sdk.internal.models.authentication.DeviceInstallResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Registers this device with the broker (POST device/install) under a password the device chose;
 * the broker answers with the device's app id.
 */
public class DeviceInstallClient {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public DeviceInstallClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    public final JobResult<String> install(final String password) {
        final JobResult<DeviceInstallResponse> result = typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "device/install", new DeviceCredentials(null, password),
                DeviceInstallResponse.class).execute();
        return result.hasFailed() ? new JobResult<>(null, result.getFailure())
                : new JobResult<>(result.getSuccess().getAppId(), null);
    }
}
