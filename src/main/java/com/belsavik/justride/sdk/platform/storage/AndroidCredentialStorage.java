package com.belsavik.justride.sdk.platform.storage;

import com.belsavik.justride.sdk.error.storage.StorageError;

import java.nio.charset.StandardCharsets;

/**
 * Credential storage on the encrypted file storage: each key is one UTF-8 file in the
 * credentials folder.
 */
public class AndroidCredentialStorage implements PlatformCredentialStorage {

    private final PlatformEncryptedFileStorage encryptedFileStorage;

    public AndroidCredentialStorage(final PlatformEncryptedFileStorage encryptedFileStorage) {
        this.encryptedFileStorage = encryptedFileStorage;
    }

    @Override
    public final Result<String> getValueForKey(final String key) {
        final String folder = Folder.getCredentialsFolderName();
        final Result<Boolean> contains = encryptedFileStorage.containsFile(folder, key);
        if (contains.hasFailed()) {
            return new Result<>(null, new StorageError(StorageError.CODE_CANNOT_READ_KEY,
                    "Failed reading a credential", contains.getFailure()));
        }
        if (!Boolean.TRUE.equals(contains.getSuccess())) {
            return new Result<>(null, null);
        }
        final Result<byte[]> contents = encryptedFileStorage.getFileContents(folder, key);
        if (contents.hasFailed()) {
            return new Result<>(null, new StorageError(StorageError.CODE_CANNOT_READ_KEY,
                    "Failed reading a credential", contents.getFailure()));
        }
        return new Result<>(new String(contents.getSuccess(), StandardCharsets.UTF_8), null);
    }

    @Override
    public final Result<Void> saveValueForKey(final String key, final String value) {
        final Result<Void> saved = encryptedFileStorage.saveFileContents(
                Folder.getCredentialsFolderName(), key, value.getBytes(StandardCharsets.UTF_8));
        if (saved.hasFailed()) {
            return new Result<>(null, new StorageError(StorageError.CODE_CANNOT_SAVE_KEY,
                    "Failed saving a credential", saved.getFailure()));
        }
        return new Result<>(null, null);
    }
}
