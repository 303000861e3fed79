package com.belsavik.justride.sdk.jobs.error_logging;

import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the job that logs the app's own errors through the SDK's error logger.
 */
public class ErrorLoggingModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new LogRetailAppErrorsJob(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(ErrorLogger.class)));
    }
}
