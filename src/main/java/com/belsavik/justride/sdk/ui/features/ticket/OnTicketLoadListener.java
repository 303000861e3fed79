package com.belsavik.justride.sdk.ui.features.ticket;

/**
 * Told the name of a screen's ticket once the ticket has loaded.
 */
public interface OnTicketLoadListener {
    void onTicketLoad(String ticketName);
}
