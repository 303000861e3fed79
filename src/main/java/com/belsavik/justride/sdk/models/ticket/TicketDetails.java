package com.belsavik.justride.sdk.models.ticket;

import com.belsavik.justride.sdk.models.wallet.TicketSummary;

import java.util.List;

/**
 * What the wallet shows of one ticket beyond its summary: the barcodes it carries and how it is
 * validated by default.
 */
public class TicketDetails {

    private final TicketSummary ticketSummary;
    private final List<BarcodeSummary> barcodeSummaries;
    private final String defaultValidationMethod;

    public TicketDetails(final TicketSummary ticketSummary, final List<BarcodeSummary> barcodeSummaries,
                         final String defaultValidationMethod) {
        this.ticketSummary = ticketSummary;
        this.barcodeSummaries = barcodeSummaries;
        this.defaultValidationMethod = defaultValidationMethod;
    }

    public TicketSummary getTicketSummary() {
        return ticketSummary;
    }

    public List<BarcodeSummary> getBarcodeSummaries() {
        return barcodeSummaries;
    }

    public String getDefaultValidationMethod() {
        return defaultValidationMethod;
    }
}
