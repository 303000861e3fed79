package com.belsavik.justride.sdk.api.broker.authentication.authenticate;

import com.belsavik.justride.sdk.internal.models.authentication.DeviceCredentials;
import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Opens a session for this device (POST device/login with its app id and password). The new
 * session token comes in the answer's header, which the broker job's response consumer saves.
 */
public class DeviceLoginClient {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public DeviceLoginClient(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    public final JobResult<Void> login(final String appId, final String password) {
        final JobResult<EmptyBrokerResponse> result = typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "device/login", new DeviceCredentials(appId, password),
                EmptyBrokerResponse.class).execute();
        return new JobResult<>(null, result.getFailure());
    }
}
