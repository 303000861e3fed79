package com.belsavik.justride.sdk.jobs.common.reset;

import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.justride.sdk.platform.storage.FileStorageException;
import com.belsavik.justride.sdk.platform.storage.Folder;

/**
 * Deletes everything the SDK keeps on the device for the brand (device credentials, session,
 * account, tickets, brand data), so that the next request installs the device afresh.
 */
public class ResetDeviceDataUseCase implements UseCase<Void> {

    private final BrandedFileStorage brandedFileStorage;
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public ResetDeviceDataUseCase(
            final BrandedFileStorage brandedFileStorage,
            final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.brandedFileStorage = brandedFileStorage;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Override
    public final JobResult<Void> execute() {
        try {
            for (final String folder : Folder.getAllDataFolders()) {
                brandedFileStorage.deleteFiles(folder);
            }
            return new JobResult<>(null, null);
        } catch (final FileStorageException exception) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_DELETE_DATA_FAILED,
                    "Failed deleting the device data.",
                    exceptionToErrorConverter.convertExceptionToError(exception)));
        }
    }
}
