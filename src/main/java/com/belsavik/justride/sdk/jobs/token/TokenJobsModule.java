package com.belsavik.justride.sdk.jobs.token;

import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the jobs that get the tokens of the brand's other services.
 */
public class TokenJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final GetTokenJob getTokenJob =
                new GetTokenJob(serviceLocator.get(TypedBrokerHttpJob.Factory.class));
        serviceLocator.addService(getTokenJob);
        serviceLocator.addService(new ETAAuthenticationTokenRepository(getTokenJob));
    }
}
