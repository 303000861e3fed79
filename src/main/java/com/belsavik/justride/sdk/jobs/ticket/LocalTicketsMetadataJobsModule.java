package com.belsavik.justride.sdk.jobs.ticket;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.justride.sdk.jobs.ticket.save.SaveTicketsMetadataJob;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the jobs on the tickets metadata file (the index of stored tickets), the repository
 * that caches it, and the job that deletes every stored ticket.
 */
public class LocalTicketsMetadataJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformEncryptedFileStorage storage =
                serviceLocator.get(PlatformEncryptedFileStorage.class);
        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);
        final GetTicketsMetadataJob getTicketsMetadataJob =
                new GetTicketsMetadataJob(storage, jsonConverter);
        final SaveTicketsMetadataJob saveTicketsMetadataJob =
                new SaveTicketsMetadataJob(storage, jsonConverter);
        serviceLocator.addService(getTicketsMetadataJob);
        serviceLocator.addService(saveTicketsMetadataJob);
        serviceLocator.addService(new LocalTicketsMetadataRepository(getTicketsMetadataJob,
                saveTicketsMetadataJob, serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(ExceptionToErrorConverter.class)));
        serviceLocator.addService(new DeleteAllTicketsJob(getTicketsMetadataJob, storage));
    }
}
