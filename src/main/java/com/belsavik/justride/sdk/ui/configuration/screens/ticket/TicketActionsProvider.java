package com.belsavik.justride.sdk.ui.configuration.screens.ticket;

import com.belsavik.justride.sdk.models.wallet.TicketSummary;

import java.util.List;

/**
 * Supplied by the app: the actions its ticket screen offers for a ticket.
 */
public interface TicketActionsProvider {
    List<TicketAction> getActionsForTicket(TicketSummary ticketSummary);
}
