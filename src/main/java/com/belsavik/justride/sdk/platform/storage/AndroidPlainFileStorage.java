package com.belsavik.justride.sdk.platform.storage;

import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;

/**
 * Plain file access through SimpleFileStorage; its exceptions become storage errors.
 */
public class AndroidPlainFileStorage implements PlatformPlainFileStorage {

    private final SimpleFileStorage simpleFileStorage;
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public AndroidPlainFileStorage(
            final SimpleFileStorage simpleFileStorage,
            final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.simpleFileStorage = simpleFileStorage;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Override
    public final Result<Boolean> containsFile(final String filePath) {
        try {
            return new Result<>(simpleFileStorage.containsFile(filePath), null);
        } catch (final FileStorageException exception) {
            return new Result<>(null, new StorageError(StorageError.CODE_GET_DATA_FAILED,
                    "Failed checking file.",
                    exceptionToErrorConverter.convertExceptionToError(exception)));
        }
    }

    @Override
    public final Result<byte[]> getFileContents(final String filePath) {
        try {
            return new Result<>(simpleFileStorage.getFileContents(filePath), null);
        } catch (final FileStorageException exception) {
            return new Result<>(null, new StorageError(StorageError.CODE_GET_DATA_FAILED,
                    "Failed reading file.",
                    exceptionToErrorConverter.convertExceptionToError(exception)));
        }
    }
}
