package com.belsavik.justride.sdk.ui.configuration.screens.ticket;

import com.belsavik.justride.sdk.models.wallet.TicketSummary;

/**
 * Supplied by the app: extra details of a ticket, as a JSON text, for the ticket face.
 */
public interface CustomTicketDetailsProvider {
    String getCustomDetailsForTicket(TicketSummary ticketSummary);
}
