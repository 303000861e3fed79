package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.justride.sdk.models.ticket.BarcodeSummary;
import com.belsavik.justride.sdk.models.ticket.TicketDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the public details of a stored ticket: its summary and a summary of each payload.
 */
public class TicketDetailsFactory {

    private final TicketSummaryFactory ticketSummaryFactory;

    public TicketDetailsFactory(final TicketSummaryFactory ticketSummaryFactory) {
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    public final TicketDetails convert(final Ticket ticket) throws TicketSummaryBuilderException {
        final List<BarcodeSummary> barcodes = new ArrayList<>();
        if (ticket.getPayloads() != null) {
            for (final TypedPayload payload : ticket.getPayloads()) {
                barcodes.add(new BarcodeSummary(payload.getName(), payload.getSymbology(),
                        payload.isDynamic()));
            }
        }
        return new TicketDetails(ticketSummaryFactory.convert(ticket), barcodes,
                ticket.getDefaultValidationMethod());
    }
}
