package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.error.ConvertedErrorException;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.LocalTicketsMetadataRepository;

import java.util.List;

/**
 * Loads every ticket that the tickets metadata lists, in its order. Unreadable tickets are skipped
 * and logged.
 */
public class GetAllTicketsJob {

    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    private final GetTicketsJob getTicketsJob;

    public GetAllTicketsJob(final LocalTicketsMetadataRepository localTicketsMetadataRepository,
                            final GetTicketsJob getTicketsJob) {
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.getTicketsJob = getTicketsJob;
    }

    public final JobResult<List<Ticket>> execute() {
        final List<String> ticketIds;
        try {
            ticketIds = localTicketsMetadataRepository.getTicketIds();
        } catch (final ConvertedErrorException exception) {
            return new JobResult<>(null, new TicketAccessError(
                    TicketAccessError.CODE_FAILED_READING_METADATA, "Failed reading metadata",
                    exception.getError()));
        }
        return getTicketsJob.getTickets(ticketIds, true, true);
    }
}
