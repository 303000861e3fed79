/*
 * Reads the bytes of one named file from the guest folder of the encrypted file storage, using the
 * filename as the lookup key. The Factory binds the storage and create supplies the filename, then
 * execute returns either the bytes or a StorageError.
 */
package com.belsavik.justride.sdk.jobs.guest_storage.get;

import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

public class GetGuestDataUseCase implements UseCase<byte[]> {
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final String filename;

    GetGuestDataUseCase(
            final PlatformEncryptedFileStorage encryptedFileStorage,
            final String filename
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.filename = filename;
    }

    @Override
    public JobResult<byte[]> execute() {
        final Result<byte[]> result = encryptedFileStorage.getFileContents(Folder.getGuestFolderName(), filename);

        // There are three outcomes. A storage failure becomes CODE_GET_DATA_FAILED with the
        // failure as its cause. A read that succeeds but yields null becomes CODE_NO_DATA_FOR_KEY,
        // so a caller never receives a null array without an error. Any non-null array is passed
        // through unchanged.
        if (result.hasFailed()) {
            StorageError error = new StorageError(StorageError.CODE_GET_DATA_FAILED, result.getFailure());
            return new JobResult<>(null, error);
        } else if (result.getSuccess() == null) {
            StorageError error = new StorageError(StorageError.CODE_NO_DATA_FOR_KEY, "No data found for the given key");
            return new JobResult<>(null, error);
        } else {
            return new JobResult<>(result.getSuccess(), null);
        }
    }

    public static class Factory {
        private final PlatformEncryptedFileStorage encryptedFileStorage;

        public Factory(final PlatformEncryptedFileStorage encryptedFileStorage) {
            this.encryptedFileStorage = encryptedFileStorage;
        }

        public GetGuestDataUseCase create(String filename) {
            return new GetGuestDataUseCase(
                    encryptedFileStorage,
                    filename
            );
        }
    }
}
