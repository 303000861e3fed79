package com.belsavik.justride.sdk.jobs.authentication.save;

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
 * Writes the session token, as JSON, over any saved one.
 */
public class SaveAuthenticationTokenJob {

    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final JsonConverter jsonConverter;

    public SaveAuthenticationTokenJob(final PlatformEncryptedFileStorage encryptedFileStorage,
                                      final JsonConverter jsonConverter) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    public final JobResult<Void> saveToken(final AuthenticationToken token) {
        final byte[] json;
        try {
            json = jsonConverter.convert(token).getBytes(StandardCharsets.UTF_8);
        } catch (final JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
        final Result<Void> saved = encryptedFileStorage.saveFileContents(
                Folder.getAuthenticationFolderName(), AuthenticationTokenRepository.TOKEN_FILENAME,
                json);
        if (saved.hasFailed()) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_SAVE_DATA_FAILED,
                    "Failed saving the session token", saved.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
