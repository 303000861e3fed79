package com.belsavik.justride.sdk.jobs.common;

import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.jobs.brand_data.get.UnzipTicketFacesJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.UpdateTicketFacesJob;
import com.belsavik.justride.sdk.jobs.common.refresh.RefreshSavedDataJob;
import com.belsavik.justride.sdk.jobs.common.reset.ResetDeviceDataUseCase;
import com.belsavik.justride.sdk.jobs.fare_blocks.FareBlocksRepository;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.justride.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the SDK-wide jobs: the foreground refresh of saved data and the device data reset.
 */
public class CommonJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new RefreshSavedDataJob(
                serviceLocator.get(SyncTicketsJobExecutor.class),
                serviceLocator.get(UpdateTicketFacesJob.class),
                serviceLocator.get(UnzipTicketFacesJob.class),
                serviceLocator.get(FareBlocksRepository.class)));
        serviceLocator.addService(new ResetDeviceDataUseCase(
                serviceLocator.get(BrandedFileStorage.class),
                serviceLocator.get(ExceptionToErrorConverter.class)));
    }
}
