/*
 * Builds the fare block services for the service locator: one FareBlocksRepository that loads and
 * caches fare block data, and a FareBlocksMatcherJob that checks tickets against it. The brand
 * data jobs, converter, clock, executor and ErrorLogger are read from the locator, so they need
 * registering before populateDependencies runs.
 */
package com.belsavik.justride.sdk.jobs.fare_blocks;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import checkers.TicketActivationChecker;

public class FareBlocksModule implements Module {
    /**
     * Time zone ID handed unchanged to FareBlocksMatcherJob, which resolves it with
     * TimeZone.getTimeZone; an unknown ID resolves to GMT there.
     */
    private final String timeZone;

    public FareBlocksModule(final String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        FareBlocksRepository fareBlocksRepository = new FareBlocksRepository(
                serviceLocator.get(GetBrandDataFromStorageJob.class),
                serviceLocator.get(GetBrandDataFromNetworkJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(PlatformJobExecutor.class),
                serviceLocator.get(ErrorLogger.class)
        );
        serviceLocator.addService(fareBlocksRepository);

        final FareBlocksTransformations fareBlocksTransformations = new FareBlocksTransformations();
        final TicketActivationChecker ticketActivationChecker = new TicketActivationChecker();

        // Passes the same repository instance that was just registered, so the matcher reads the
        // cache that refresh calls on the registered service fill.
        final FareBlocksMatcherJob fareBlocksMatcherJob = new FareBlocksMatcherJob(
                fareBlocksTransformations,
                fareBlocksRepository,
                ticketActivationChecker,
                serviceLocator.get(ErrorLogger.class),
                timeZone
        );
        serviceLocator.addService(fareBlocksMatcherJob);
    }
}
