package com.belsavik.justride.sdk.jobs.ticket.get;

/**
 * Thrown when a stored ticket lacks what a ticket summary needs.
 */
public class TicketSummaryBuilderException extends Exception {

    public TicketSummaryBuilderException(final String message) {
        super(message);
    }
}
