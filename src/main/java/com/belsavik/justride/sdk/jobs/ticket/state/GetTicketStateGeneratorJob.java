package com.belsavik.justride.sdk.jobs.ticket.state;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;

/**
 * Hands the ticket display a generator of a ticket's state, worked out anew at each call.
 */
public class GetTicketStateGeneratorJob {

    private final GetTicketStateFunction getTicketStateFunction;

    public GetTicketStateGeneratorJob(final GetTicketStateFunction getTicketStateFunction) {
        this.getTicketStateFunction = getTicketStateFunction;
    }

    public final TicketState getTicketState(final Ticket ticket) {
        return getTicketStateFunction.apply(ticket);
    }
}
