package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Keeps the account's barcode token, as the token service sent it, in encrypted storage. With no
 * token stored, the getters succeed with null.
 */
public class BarcodeTokenStorage {

    private static final String FILENAME = "barcode_token.json";

    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final JsonConverter jsonConverter;

    public BarcodeTokenStorage(
            final PlatformEncryptedFileStorage encryptedFileStorage,
            final JsonConverter jsonConverter) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    public JobResult<Void> setBarcodeToken(final String barcodeTokenJson) {
        final Result<Void> result = encryptedFileStorage.saveFileContents(
                Folder.getAccountBasedTicketingFolderName(), FILENAME,
                barcodeTokenJson.getBytes(StandardCharsets.UTF_8));
        return new JobResult<>(null, result.getFailure());
    }

    public JobResult<Void> deleteBarcodeToken() {
        final Result<Void> result = encryptedFileStorage.deleteFile(
                Folder.getAccountBasedTicketingFolderName(), FILENAME);
        return new JobResult<>(null, result.getFailure());
    }

    public JobResult<JSONObject> getBarcodeTokenJson() {
        final JobResult<String> stored = read();
        if (stored.hasFailed() || stored.getSuccess() == null) {
            return new JobResult<>(null, stored.getFailure());
        }
        try {
            return new JobResult<>(new JSONObject(stored.getSuccess()), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }

    public JobResult<BarcodeTokenInternal> getBarcodeToken() {
        final JobResult<String> stored = read();
        if (stored.hasFailed() || stored.getSuccess() == null) {
            return new JobResult<>(null, stored.getFailure());
        }
        try {
            return new JobResult<>(
                    jsonConverter.convert(stored.getSuccess(), BarcodeTokenInternal.class), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }

    private JobResult<String> read() {
        final String folder = Folder.getAccountBasedTicketingFolderName();
        final Result<Boolean> exists = encryptedFileStorage.containsFile(folder, FILENAME);
        if (exists.hasFailed()) {
            return new JobResult<>(null, exists.getFailure());
        }
        if (!Boolean.TRUE.equals(exists.getSuccess())) {
            return new JobResult<>(null, null);
        }
        final Result<byte[]> contents = encryptedFileStorage.getFileContents(folder, FILENAME);
        if (contents.hasFailed()) {
            return new JobResult<>(null, contents.getFailure());
        }
        return new JobResult<>(new String(contents.getSuccess(), StandardCharsets.UTF_8), null);
    }
}
