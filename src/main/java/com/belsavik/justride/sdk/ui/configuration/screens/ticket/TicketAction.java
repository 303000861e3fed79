package com.belsavik.justride.sdk.ui.configuration.screens.ticket;

import android.app.Activity;

import com.belsavik.justride.sdk.models.wallet.TicketSummary;

/**
 * An action the app offers for a ticket in the ticket actions list: its title and what a click
 * does.
 */
public final class TicketAction {

    private final String title;
    private final OnTicketActionClickListener onTicketActionClickListener;

    public TicketAction(
            final String title,
            final OnTicketActionClickListener onTicketActionClickListener) {

        this.title = title;
        this.onTicketActionClickListener = onTicketActionClickListener;
    }

    public final String getTitle() {
        return title;
    }

    public final OnTicketActionClickListener getOnTicketActionClickListener() {
        return onTicketActionClickListener;
    }

    /**
     * Called with the screen's activity and the ticket's summary (null when the ticket could not be
     * read) when the action is clicked.
     */
    public interface OnTicketActionClickListener {
        void onTicketActionClick(Activity activity, TicketSummary ticketSummary);
    }
}
