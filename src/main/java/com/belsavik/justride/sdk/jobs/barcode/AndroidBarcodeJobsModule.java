package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the use case that gives the app a ticket's barcode generator; the generator job
 * comes from the ticket display module.
 */
public class AndroidBarcodeJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new GetBarcodeGeneratorUseCase.Factory(
                serviceLocator.get(GetBarcodeGeneratorJob.class),
                new BarcodeGeneratorFactory(), serviceLocator.get(ApiEntitlements.class)));
    }
}
