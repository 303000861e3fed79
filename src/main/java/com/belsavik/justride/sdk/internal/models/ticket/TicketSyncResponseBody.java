package com.belsavik.justride.sdk.internal.models.ticket;

import java.util.List;
import java.util.Objects;

/**
 * Body of a ticket sync response: every ticket the server holds for the wallet, as it sent them.
 */
public class TicketSyncResponseBody {

    private final List<RawTicket> tickets;

    public TicketSyncResponseBody(final List<RawTicket> tickets) {
        this.tickets = tickets;
    }

    public List<RawTicket> getTickets() {
        return tickets;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(tickets, ((TicketSyncResponseBody) o).tickets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(tickets);
    }
}
