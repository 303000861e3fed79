package com.belsavik.justride.sdk.jobs.account.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.account.UserAccountAccessError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.account.UserAccount;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * Reads the logged-in user's account, saved at login as account.txt in the account folder (the
 * file DeleteUserAccountJob removes). With none saved the result is a success holding null.
 */
public class GetUserAccountJob implements Job<UserAccount> {

    /** The account file in the account folder. */
    public static final String ACCOUNT_FILENAME = "account.txt";

    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final JsonConverter jsonConverter;

    public GetUserAccountJob(final PlatformEncryptedFileStorage encryptedFileStorage,
                             final JsonConverter jsonConverter) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public final JobResult<UserAccount> execute() {
        final Result<byte[]> contents =
                encryptedFileStorage.getFileContents(Folder.getAccountFolderName(), ACCOUNT_FILENAME);
        if (contents.hasFailed()) {
            return new JobResult<>(null, new UserAccountAccessError(900, "Unexpected error",
                    contents.getFailure()));
        }
        if (contents.getSuccess() == null) {
            return new JobResult<>(null, null);
        }
        try {
            return new JobResult<>(jsonConverter.convert(
                    new String(contents.getSuccess(), StandardCharsets.UTF_8), UserAccount.class),
                    null);
        } catch (final JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
