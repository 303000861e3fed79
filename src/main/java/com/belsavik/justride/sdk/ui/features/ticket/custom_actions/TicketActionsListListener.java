package com.belsavik.justride.sdk.ui.features.ticket.custom_actions;

/**
 * Told the position of the ticket action clicked in the actions list.
 */
interface TicketActionsListListener {
    void onTicketActionListItemClicked(int position);
}
