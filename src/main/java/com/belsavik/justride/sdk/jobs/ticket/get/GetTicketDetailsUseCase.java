package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.ticket.TicketDetails;

/**
 * Details of one stored ticket, read by its id.
 */
public class GetTicketDetailsUseCase {

    private final GetTicketJob getTicketJob;
    private final TicketDetailsFactory ticketDetailsFactory;

    public GetTicketDetailsUseCase(final GetTicketJob getTicketJob,
                                   final TicketDetailsFactory ticketDetailsFactory) {
        this.getTicketJob = getTicketJob;
        this.ticketDetailsFactory = ticketDetailsFactory;
    }

    public final JobResult<TicketDetails> execute(final String ticketId) {
        final JobResult<Ticket> ticket = getTicketJob.execute(ticketId);
        if (ticket.hasFailed()) {
            return new JobResult<>(null, ticket.getFailure());
        }
        try {
            return new JobResult<>(ticketDetailsFactory.convert(ticket.getSuccess()), null);
        } catch (final TicketSummaryBuilderException exception) {
            return new JobResult<>(null, new TicketAccessError(
                    TicketAccessError.CODE_UNABLE_TO_READ, exception.getMessage()));
        }
    }
}
