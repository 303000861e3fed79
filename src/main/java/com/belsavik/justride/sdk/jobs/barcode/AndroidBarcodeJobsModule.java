package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the ticket barcode generators: a ticket's barcodes come from its payloads through the
 * dynamic payload job that the ticket display module registers.
 */
public class AndroidBarcodeJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final GetBarcodeGeneratorJob getBarcodeGeneratorJob = new GetBarcodeGeneratorJob(
                serviceLocator.get(GenerateDynamicPayloadJob.class),
                serviceLocator.get(GetTicketJob.class));
        serviceLocator.addService(getBarcodeGeneratorJob);
        serviceLocator.addService(new GetBarcodeGeneratorUseCase.Factory(getBarcodeGeneratorJob,
                new BarcodeGeneratorFactory(), serviceLocator.get(ApiEntitlements.class)));
    }
}
