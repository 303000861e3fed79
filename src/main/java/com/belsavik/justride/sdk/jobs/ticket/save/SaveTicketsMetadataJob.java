package com.belsavik.justride.sdk.jobs.ticket.save;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * Writes the tickets metadata file that GetTicketsMetadataJob reads, as JSON in encrypted storage.
 */
public class SaveTicketsMetadataJob {

    /** Code of a metadata file that could not be written. */
    public static final Integer CODE_FAILED_SAVING_METADATA = 103;

    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final JsonConverter jsonConverter;

    public SaveTicketsMetadataJob(final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                                  final JsonConverter jsonConverter) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    public final JobResult<Void> execute(final LocalTicketsMetadata localTicketsMetadata) {
        final String json;
        try {
            json = jsonConverter.convert(localTicketsMetadata);
        } catch (final JSONException exception) {
            return new JobResult<>(null, new TicketAccessError(CODE_FAILED_SAVING_METADATA,
                    "Failed saving metadata", new JsonError(exception.getMessage())));
        }
        final Result<Void> saved = platformEncryptedFileStorage.saveFileContents(
                Folder.getTicketsFolderName(), "LocalTicketsMetadata.json",
                json.getBytes(StandardCharsets.UTF_8));
        if (saved.hasFailed()) {
            return new JobResult<>(null, new TicketAccessError(CODE_FAILED_SAVING_METADATA,
                    "Failed saving metadata", saved.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
