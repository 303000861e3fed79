package com.belsavik.justride.sdk.jobs.storage;

import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.guest_storage.delete.DeleteGuestDataUseCase;
import com.belsavik.justride.sdk.jobs.guest_storage.get.GetGuestDataUseCase;
import com.belsavik.justride.sdk.jobs.guest_storage.save.SaveGuestDataUseCase;
import com.belsavik.justride.sdk.platform.PlatformModule1;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the guest user storage use case factories that StorageUseCases runs, all on the
 * platform's encrypted file storage, and the job that deletes old cached files.
 */
public class StorageJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformEncryptedFileStorage storage =
                serviceLocator.get(PlatformEncryptedFileStorage.class);
        serviceLocator.addService(new GetGuestDataUseCase.Factory(storage));
        serviceLocator.addService(new SaveGuestDataUseCase.Factory(storage));
        serviceLocator.addService(new DeleteGuestDataUseCase.Factory(storage));
        serviceLocator.addService(new DeleteOldCachedFilesJob(
                serviceLocator.get(String.class, PlatformModule1.PATH_TO_JUSTRIDE_DIRECTORY),
                serviceLocator.get(SdkConfiguration.class).getBrandId()));
    }
}
