package com.belsavik.justride.sdk.jobs.brand_data.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.internal.models.brand_data.TicketFaceMetadata;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * Keeps the ticket faces metadata as JSON in the brand data folder. Metadata never stored reads
 * as a failure (ticket faces never checked).
 */
public class TicketFaceMetadataStore {

    private static final String FILE_NAME = "ticketFacesMetadata.json";

    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final JsonConverter jsonConverter;

    public TicketFaceMetadataStore(final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                                   final JsonConverter jsonConverter) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    public final JobResult<TicketFaceMetadata> getTicketFaceMetadata() {
        final Result<byte[]> contents = platformEncryptedFileStorage.getFileContents(
                Folder.getBrandDataFolderName(), FILE_NAME);
        if (contents.hasFailed()) {
            return new JobResult<>(null, contents.getFailure());
        }
        if (contents.getSuccess() == null) {
            return new JobResult<>(null, new BrandDataError(
                    BrandDataError.CODE_FAILED_UPDATING_TICKET_FACES, "Ticket faces never checked"));
        }
        try {
            return new JobResult<>(jsonConverter.convert(
                    new String(contents.getSuccess(), StandardCharsets.UTF_8),
                    TicketFaceMetadata.class), null);
        } catch (final JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }

    public final JobResult<Void> saveTicketFaceMetadata(final TicketFaceMetadata ticketFaceMetadata) {
        final String json;
        try {
            json = jsonConverter.convert(ticketFaceMetadata);
        } catch (final JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
        final Result<Void> saved = platformEncryptedFileStorage.saveFileContents(
                Folder.getBrandDataFolderName(), FILE_NAME, json.getBytes(StandardCharsets.UTF_8));
        return new JobResult<>(null, saved.getFailure());
    }
}
