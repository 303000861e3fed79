package com.belsavik.justride.sdk.jobs.ticket.filter;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tickets this SDK can show: those with an id and with at least one payload to present
 * (a barcode or visual validation payload). Order is kept.
 */
public class FilterSupportedTicketsFunction {

    public final List<Ticket> apply(final List<Ticket> tickets) {
        final List<Ticket> supported = new ArrayList<>();
        for (final Ticket ticket : tickets) {
            if (ticket.getId() != null && ticket.getPayloads() != null
                    && !ticket.getPayloads().isEmpty()) {
                supported.add(ticket);
            }
        }
        return supported;
    }
}
