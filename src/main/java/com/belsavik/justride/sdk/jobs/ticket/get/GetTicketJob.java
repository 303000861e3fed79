package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.state.GetTicketStateFunction;

/**
 * Reads one stored ticket by its id and sets its state as of now.
 */
public class GetTicketJob {

    private final ReadTicketJob readTicketJob;
    private final GetTicketStateFunction getTicketStateFunction;

    public GetTicketJob(final ReadTicketJob readTicketJob,
                        final GetTicketStateFunction getTicketStateFunction) {
        this.readTicketJob = readTicketJob;
        this.getTicketStateFunction = getTicketStateFunction;
    }

    public final JobResult<Ticket> execute(final String ticketId) {
        final JobResult<Ticket> result = readTicketJob.readTicket(ticketId);
        if (result.hasFailed()) {
            return result;
        }
        final Ticket ticket = result.getSuccess();
        ticket.setState(getTicketStateFunction.apply(ticket));
        return new JobResult<>(ticket, null);
    }
}
