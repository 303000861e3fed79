/*
 * Writes a byte array to a named file in the guest folder of the encrypted file storage and
 * reports the outcome as a JobResult. The Factory holds the storage, and create binds the filename
 * and data into a use case whose execute performs the write. The constructor is package-private,
 * so other packages must go through the Factory. A failed write is returned as a StorageError that
 * carries the storage failure as its cause.
 */
package com.belsavik.justride.sdk.jobs.guest_storage.save;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

public class SaveGuestDataUseCase implements UseCase<Void> {
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final String filename;
    private final byte[] data;

    SaveGuestDataUseCase(
            final PlatformEncryptedFileStorage encryptedFileStorage,
            final String filename,
            final byte[] data
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.filename = filename;
        // Only the array reference is kept, not a copy, so any change the caller makes to the
        // array before execute runs is what gets saved.
        this.data = data;
    }

    /**
     * Gives the failure a save-specific storage code and message while keeping the original error
     * as the cause.
     */
    private JobResult<Void> notifyError(
            final Integer code,
            final String description,
            final Error cause
    ) {
        final StorageError error = new StorageError(code, description, cause);
        return new JobResult<>(null, error);
    }

    @Override
    public JobResult<Void> execute() {
        // The guest folder name is always used, so files written here land in the same folder that
        // the guest get and delete use cases read from and remove from.
        final Result<Void> result = encryptedFileStorage.saveFileContents(
                Folder.getGuestFolderName(),
                filename,
                data
        );

        if (result.hasFailed()) {
            return notifyError(
                    StorageError.CODE_SAVE_DATA_FAILED,
                    "Saving data to local file storage failed",
                    result.getFailure()
            );
        }

        // Success carries no value and no error.
        return new JobResult<>(null, null);
    }

    public static class Factory {
        private final PlatformEncryptedFileStorage encryptedFileStorage;

        public Factory(final PlatformEncryptedFileStorage encryptedFileStorage) {
            this.encryptedFileStorage = encryptedFileStorage;
        }

        public SaveGuestDataUseCase create(
                final String filename,
                final byte[] data
        ) {
            return new SaveGuestDataUseCase(
                    encryptedFileStorage,
                    filename,
                    data
            );
        }
    }
}
