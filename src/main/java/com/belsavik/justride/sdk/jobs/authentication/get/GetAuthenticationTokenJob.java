package com.belsavik.justride.sdk.jobs.authentication.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * Reads the saved session token; with none saved the result is a success holding null.
 */
public class GetAuthenticationTokenJob {

    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final JsonConverter jsonConverter;

    public GetAuthenticationTokenJob(final PlatformEncryptedFileStorage encryptedFileStorage,
                                     final JsonConverter jsonConverter) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    public final JobResult<AuthenticationToken> getToken() {
        final Result<byte[]> contents = encryptedFileStorage.getFileContents(
                Folder.getAuthenticationFolderName(), AuthenticationTokenRepository.TOKEN_FILENAME);
        if (contents.hasFailed()) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_GET_DATA_FAILED,
                    "Failed reading the session token", contents.getFailure()));
        }
        if (contents.getSuccess() == null) {
            return new JobResult<>(null, null);
        }
        try {
            return new JobResult<>(jsonConverter.convert(
                    new String(contents.getSuccess(), StandardCharsets.UTF_8),
                    AuthenticationToken.class), null);
        } catch (final JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
