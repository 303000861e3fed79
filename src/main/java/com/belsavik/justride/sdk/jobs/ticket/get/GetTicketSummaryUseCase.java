package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;

/**
 * Summary of one stored ticket, read by its id.
 */
public class GetTicketSummaryUseCase {

    private final GetTicketJob getTicketJob;
    private final TicketSummaryFactory ticketSummaryFactory;

    public GetTicketSummaryUseCase(final GetTicketJob getTicketJob,
                                   final TicketSummaryFactory ticketSummaryFactory) {
        this.getTicketJob = getTicketJob;
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    public final JobResult<TicketSummary> getTicketSummary(final String ticketId) {
        final JobResult<Ticket> ticket = getTicketJob.execute(ticketId);
        if (ticket.hasFailed()) {
            return new JobResult<>(null, ticket.getFailure());
        }
        try {
            return new JobResult<>(ticketSummaryFactory.convert(ticket.getSuccess()), null);
        } catch (final TicketSummaryBuilderException exception) {
            return new JobResult<>(null, new TicketAccessError(
                    TicketAccessError.CODE_UNABLE_TO_READ, exception.getMessage()));
        }
    }
}
