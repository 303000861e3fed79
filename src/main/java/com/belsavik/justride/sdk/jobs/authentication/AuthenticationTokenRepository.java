package com.belsavik.justride.sdk.jobs.authentication;

import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAuthenticationTokenJob;
import com.belsavik.justride.sdk.jobs.authentication.save.UpdateAuthenticationTokenJob;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

/**
 * The session token of the logged-in user in the encrypted file storage. Reads, updates and
 * deletes hold the lock that getLock gives, which callers take to make several steps one.
 */
public class AuthenticationTokenRepository {

    /** File of the token in the authentication folder. */
    public static final String TOKEN_FILENAME = "token.txt";

    private final GetAuthenticationTokenJob getAuthenticationTokenJob;
    private final UpdateAuthenticationTokenJob updateAuthenticationTokenJob;
    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final Object lock = new Object();

    public AuthenticationTokenRepository(
            final GetAuthenticationTokenJob getAuthenticationTokenJob,
            final UpdateAuthenticationTokenJob updateAuthenticationTokenJob,
            final PlatformEncryptedFileStorage encryptedFileStorage) {
        this.getAuthenticationTokenJob = getAuthenticationTokenJob;
        this.updateAuthenticationTokenJob = updateAuthenticationTokenJob;
        this.encryptedFileStorage = encryptedFileStorage;
    }

    public final Object getLock() {
        return lock;
    }

    /**
     * With no token saved the result is a success holding null.
     */
    public final JobResult<AuthenticationToken> getToken() {
        synchronized (lock) {
            return getAuthenticationTokenJob.getToken();
        }
    }

    /**
     * Saves a first token, or a renewal of the saved one (same token string).
     */
    public final JobResult<Void> updateToken(final AuthenticationToken authenticationToken) {
        synchronized (lock) {
            return updateAuthenticationTokenJob.updateToken(authenticationToken);
        }
    }

    public final JobResult<Void> deleteToken() {
        synchronized (lock) {
            final Result<Void> deleted = encryptedFileStorage.deleteFile(
                    Folder.getAuthenticationFolderName(), TOKEN_FILENAME);
            if (deleted.hasFailed()) {
                return new JobResult<>(null, new StorageError(StorageError.CODE_DELETE_DATA_FAILED,
                        deleted.getFailure()));
            }
            return new JobResult<>(null, null);
        }
    }
}
