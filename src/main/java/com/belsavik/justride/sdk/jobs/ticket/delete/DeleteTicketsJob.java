package com.belsavik.justride.sdk.jobs.ticket.delete;

import com.belsavik.justride.sdk.error.ConvertedErrorException;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the given tickets: their files in the tickets folder and their ids in the tickets
 * metadata. Stops at the first failure.
 */
public class DeleteTicketsJob {

    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

    public DeleteTicketsJob(final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                            final LocalTicketsMetadataRepository localTicketsMetadataRepository) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
    }

    public final JobResult<Void> execute(final List<String> ticketIds) {
        try {
            final List<String> remaining =
                    new ArrayList<>(localTicketsMetadataRepository.getTicketIds());
            for (final String ticketId : ticketIds) {
                final Result<Void> deleted = platformEncryptedFileStorage.deleteFile(
                        Folder.getTicketsFolderName(), ticketId);
                if (deleted.hasFailed()) {
                    return new JobResult<>(null, deleted.getFailure());
                }
                remaining.remove(ticketId);
            }
            localTicketsMetadataRepository.updateTicketIds(remaining);
        } catch (final ConvertedErrorException exception) {
            return new JobResult<>(null, exception.getError());
        }
        return new JobResult<>(null, null);
    }
}
