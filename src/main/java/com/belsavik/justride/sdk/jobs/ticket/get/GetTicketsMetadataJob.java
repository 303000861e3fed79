/*
 * Reads the ticket metadata file from the encrypted tickets folder and turns its JSON into a
 * LocalTicketsMetadata. A storage failure and JSON that cannot be parsed both come back as a
 * failed result that wraps the cause under the failed-reading-metadata code. A file with no
 * contents is not treated as an error; the result succeeds with empty metadata, as if no tickets
 * were stored yet.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONException;

public class GetTicketsMetadataJob {

    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final JsonConverter jsonConverter;

    public GetTicketsMetadataJob(final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                                 final JsonConverter jsonConverter) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Used when the metadata file has no contents: it holds an empty list and zero for the second
     * field.
     */
    private LocalTicketsMetadata getEmptyLocalTicketsMetadata() {
        return new LocalTicketsMetadata(
                Collections.emptyList(),
                0
        );
    }

    private JobResult<LocalTicketsMetadata> notifyError(final Error error) {
        final TicketAccessError ticketAccessError = new TicketAccessError(TicketAccessError.CODE_FAILED_READING_METADATA,
                "Failed reading metadata", error);
        return new JobResult<>(null, ticketAccessError);
    }

    public JobResult<LocalTicketsMetadata> execute() {
        final Result getLocalTicketsMetadataResult = platformEncryptedFileStorage.getFileContents(Folder.getTicketsFolderName(),
                "LocalTicketsMetadata.json");

        if (getLocalTicketsMetadataResult.hasFailed()) {
            return notifyError(getLocalTicketsMetadataResult.getFailure());
        }

        // A null payload means nothing is stored, so the result succeeds with empty metadata
        // rather than failing; this check must come before the cast below, which needs real bytes.
        if (getLocalTicketsMetadataResult.getSuccess() == null) {
            return new JobResult<>(getEmptyLocalTicketsMetadata(), null);
        }

        // The stored bytes are decoded as UTF-8 before parsing.
        final String ticketJson = new String((byte[]) getLocalTicketsMetadataResult.getSuccess(), StandardCharsets.UTF_8);
        try {
            final LocalTicketsMetadata localTicketsMetadata = jsonConverter.convert(ticketJson, LocalTicketsMetadata.class);
            return new JobResult<>(localTicketsMetadata, null);
        } catch (final JSONException exception) {
            return notifyError(new JsonError(exception.getMessage()));
        }
    }

}
