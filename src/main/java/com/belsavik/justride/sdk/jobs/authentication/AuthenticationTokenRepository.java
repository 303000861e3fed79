package com.belsavik.justride.sdk.jobs.authentication;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

/**
 * The session token of the logged-in user, kept as JSON in the encrypted file storage. Reads and
 * writes hold the lock that getLock gives, which callers take to make several steps one.
 */
public class AuthenticationTokenRepository {

    private static final String TOKEN_FILE = "token.txt";

    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final JsonConverter jsonConverter;
    private final Object lock = new Object();

    public AuthenticationTokenRepository(final PlatformEncryptedFileStorage encryptedFileStorage,
                                         final JsonConverter jsonConverter) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    public final Object getLock() {
        return lock;
    }

    /**
     * With no token saved the result is a success holding null.
     */
    public final JobResult<AuthenticationToken> getToken() {
        synchronized (lock) {
            final String folder = Folder.getAuthenticationFolderName();
            final Result<Boolean> contains = encryptedFileStorage.containsFile(folder, TOKEN_FILE);
            if (contains.hasFailed()) {
                return error(StorageError.CODE_GET_DATA_FAILED, contains.getFailure());
            }
            if (!Boolean.TRUE.equals(contains.getSuccess())) {
                return new JobResult<>(null, null);
            }
            final Result<byte[]> contents = encryptedFileStorage.getFileContents(folder, TOKEN_FILE);
            if (contents.hasFailed()) {
                return error(StorageError.CODE_GET_DATA_FAILED, contents.getFailure());
            }
            try {
                return new JobResult<>(jsonConverter.convert(
                        new String(contents.getSuccess(), StandardCharsets.UTF_8),
                        AuthenticationToken.class), null);
            } catch (final Exception e) {
                return new JobResult<>(null, new StorageError(StorageError.CODE_GET_DATA_FAILED,
                        e.getMessage()));
            }
        }
    }

    public final JobResult<Void> updateToken(final AuthenticationToken authenticationToken) {
        synchronized (lock) {
            final byte[] json;
            try {
                json = jsonConverter.convert(authenticationToken).getBytes(StandardCharsets.UTF_8);
            } catch (final Exception e) {
                return new JobResult<>(null, new StorageError(StorageError.CODE_SAVE_DATA_FAILED,
                        e.getMessage()));
            }
            final Result<Void> saved = encryptedFileStorage.saveFileContents(
                    Folder.getAuthenticationFolderName(), TOKEN_FILE, json);
            return saved.hasFailed() ? error(StorageError.CODE_SAVE_DATA_FAILED, saved.getFailure())
                    : new JobResult<>(null, null);
        }
    }

    public final JobResult<Void> deleteToken() {
        synchronized (lock) {
            final Result<Void> deleted = encryptedFileStorage.deleteFile(
                    Folder.getAuthenticationFolderName(), TOKEN_FILE);
            return deleted.hasFailed()
                    ? error(StorageError.CODE_DELETE_DATA_FAILED, deleted.getFailure())
                    : new JobResult<>(null, null);
        }
    }

    private static <T> JobResult<T> error(final Integer code,
                                          final com.belsavik.justride.sdk.error.Error cause) {
        return new JobResult<>(null, new StorageError(code, cause));
    }
}
