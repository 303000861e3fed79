package com.belsavik.justride.sdk.jobs.ticket.delete;

import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.justride.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

/**
 * Deletes every saved ticket (one file per ticket id in the tickets folder) and then the tickets
 * metadata that lists them. Stops at the first failure.
 */
public class DeleteAllTicketsJob implements Job<Void> {

    private final GetTicketsMetadataJob getTicketsMetadataJob;
    private final PlatformEncryptedFileStorage encryptedFileStorage;

    public DeleteAllTicketsJob(final GetTicketsMetadataJob getTicketsMetadataJob,
                               final PlatformEncryptedFileStorage encryptedFileStorage) {
        this.getTicketsMetadataJob = getTicketsMetadataJob;
        this.encryptedFileStorage = encryptedFileStorage;
    }

    @Override
    public final JobResult<Void> execute() {
        final JobResult<LocalTicketsMetadata> metadata = getTicketsMetadataJob.execute();
        if (metadata.hasFailed()) {
            return new JobResult<>(null, metadata.getFailure());
        }
        for (final String ticketId : metadata.getSuccess().getTicketIds()) {
            final Result<Void> deleted =
                    encryptedFileStorage.deleteFile(Folder.getTicketsFolderName(), ticketId);
            if (deleted.hasFailed()) {
                return new JobResult<>(null, deleted.getFailure());
            }
        }
        // The file GetTicketsMetadataJob reads.
        final Result<Void> deleted = encryptedFileStorage.deleteFile(Folder.getTicketsFolderName(),
                "LocalTicketsMetadata.json");
        return new JobResult<>(null, deleted.getFailure());
    }
}
