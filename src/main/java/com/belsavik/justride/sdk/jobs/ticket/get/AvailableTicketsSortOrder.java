package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.models.wallet.TicketSummary;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders of the available tickets list: by purchase time, newest or oldest first, or by the time
 * the ticket stops being valid, soonest first. Tickets without the date sort last.
 */
public enum AvailableTicketsSortOrder {
    PURCHASE_DATE_NEWEST_FIRST(Comparator.comparing(TicketSummary::getPurchasedDate,
            Comparator.nullsLast(Comparator.<Date>reverseOrder()))),
    PURCHASE_DATE_OLDEST_FIRST(Comparator.comparing(TicketSummary::getPurchasedDate,
            Comparator.nullsLast(Comparator.<Date>naturalOrder()))),
    EXPIRY_DATE_SOONEST_FIRST(Comparator.comparing(TicketSummary::getExpectedFinalisationDate,
            Comparator.nullsLast(Comparator.<Date>naturalOrder())));

    private final Comparator<TicketSummary> comparator;

    AvailableTicketsSortOrder(final Comparator<TicketSummary> comparator) {
        this.comparator = comparator;
    }

    Comparator<TicketSummary> getComparator() {
        return comparator;
    }
}
