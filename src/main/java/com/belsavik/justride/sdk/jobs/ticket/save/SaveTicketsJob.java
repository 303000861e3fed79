package com.belsavik.justride.sdk.jobs.ticket.save;

import com.belsavik.justride.sdk.error.ConvertedErrorException;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.RawTicket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores tickets as the server sent them: one file per ticket id in the tickets folder (the JSON
 * kept unchanged), then adds the new ids to the tickets metadata. A ticket already stored is
 * overwritten and keeps its place in the index.
 */
public class SaveTicketsJob {

    /** Code of a ticket that could not be written. */
    public static final Integer CODE_FAILED_SAVING_TICKET = 104;

    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

    public SaveTicketsJob(final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                          final LocalTicketsMetadataRepository localTicketsMetadataRepository) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
    }

    public final JobResult<Void> execute(final List<RawTicket> rawTickets) {
        try {
            final List<String> ticketIds =
                    new ArrayList<>(localTicketsMetadataRepository.getTicketIds());
            for (final RawTicket rawTicket : rawTickets) {
                final Result<Void> saved = platformEncryptedFileStorage.saveFileContents(
                        Folder.getTicketsFolderName(), rawTicket.getId(),
                        rawTicket.getTicketJSON().toString().getBytes(StandardCharsets.UTF_8));
                if (saved.hasFailed()) {
                    return new JobResult<>(null, new TicketAccessError(CODE_FAILED_SAVING_TICKET,
                            "Failed saving ticket " + rawTicket.getId(), saved.getFailure()));
                }
                if (!ticketIds.contains(rawTicket.getId())) {
                    ticketIds.add(rawTicket.getId());
                }
            }
            localTicketsMetadataRepository.updateTicketIds(ticketIds);
        } catch (final ConvertedErrorException exception) {
            return new JobResult<>(null, exception.getError());
        }
        return new JobResult<>(null, null);
    }
}
