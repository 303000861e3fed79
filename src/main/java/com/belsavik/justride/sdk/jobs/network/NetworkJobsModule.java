package com.belsavik.justride.sdk.jobs.network;

import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.platform.network.PlatformHttpClient;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the plain HTTP layer that every service's requests go through: the headers every
 * request carries and the job factory on the platform's HTTP client. The hosts come with each
 * service's own module; the configuration is kept for the caller's signature.
 */
public class NetworkJobsModule implements Module {

    private final SdkConfiguration sdkConfiguration;

    public NetworkJobsModule(final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new CommonHeadersProvider(
                serviceLocator.get(GetLocalEnvironmentInfoUseCase.class)));
        serviceLocator.addService(new PlainHttpJob.Factory(
                serviceLocator.get(PlatformHttpClient.class),
                serviceLocator.get(ExceptionToErrorConverter.class)));
    }
}
