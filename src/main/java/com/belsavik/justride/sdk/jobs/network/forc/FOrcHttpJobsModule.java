package com.belsavik.justride.sdk.jobs.network.forc;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.jobs.token.GetTokenJob;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the requests to the brand's payment service (FOrc) on the configured host.
 */
public class FOrcHttpJobsModule implements Module {

    private final SdkConfiguration sdkConfiguration;

    public FOrcHttpJobsModule(final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new FOrcHttpJob(
                serviceLocator.get(GetTokenJob.class),
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                sdkConfiguration.getHostname()));
    }
}
