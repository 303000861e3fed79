/*
 * Removes one named file from the guest folder of the encrypted file storage and reports the
 * outcome as a JobResult. The Factory holds the storage, so callers pass only a filename. The
 * constructor is package-private, so code in other packages must call Factory.create before
 * calling execute. A failed delete comes back as a StorageError that keeps the storage failure as
 * its cause, and a successful delete carries neither a value nor an error.
 */
package com.belsavik.justride.sdk.jobs.guest_storage.delete;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

public class DeleteGuestDataUseCase implements UseCase<Void> {
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final String filename;

    DeleteGuestDataUseCase(
            final PlatformEncryptedFileStorage encryptedFileStorage,
            final String filename
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.filename = filename;
    }

    /**
     * Wraps the storage failure in a storage-domain code and message while keeping the original
     * error reachable as the cause.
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
        // The guest folder name is always passed, so the filename is resolved inside that folder
        // and never anywhere else in the storage.
        final Result<Void> result = encryptedFileStorage.deleteFile(
                Folder.getGuestFolderName(),
                filename
        );

        if (result.hasFailed()) {
            return notifyError(
                    StorageError.CODE_DELETE_DATA_FAILED,
                    "Deleting data from local file storage failed",
                    result.getFailure()
            );
        }

        // Both value and error are null on success, because a delete yields no data.
        return new JobResult<>(null, null);
    }

    public static class Factory {
        private final PlatformEncryptedFileStorage encryptedFileStorage;

        public Factory(final PlatformEncryptedFileStorage encryptedFileStorage) {
            this.encryptedFileStorage = encryptedFileStorage;
        }

        public DeleteGuestDataUseCase create(final String filename) {
            return new DeleteGuestDataUseCase(
                    encryptedFileStorage,
                    filename
            );
        }
    }
}
