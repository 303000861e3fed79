package com.belsavik.justride.sdk.jobs.account.save;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.account.UserAccountAccessError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.justride.sdk.models.account.UserAccount;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * Saves the logged-in user's account where GetUserAccountJob reads it.
 */
public class SaveUserAccountJob {

    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final JsonConverter jsonConverter;

    public SaveUserAccountJob(final PlatformEncryptedFileStorage encryptedFileStorage,
                              final JsonConverter jsonConverter) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    public final JobResult<Void> save(final UserAccount userAccount) {
        final byte[] json;
        try {
            json = jsonConverter.convert(userAccount).getBytes(StandardCharsets.UTF_8);
        } catch (final JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
        final Result<Void> saved = encryptedFileStorage.saveFileContents(
                Folder.getAccountFolderName(), GetUserAccountJob.ACCOUNT_FILENAME, json);
        if (saved.hasFailed()) {
            return new JobResult<>(null, new UserAccountAccessError(900, "Unexpected error",
                    saved.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
