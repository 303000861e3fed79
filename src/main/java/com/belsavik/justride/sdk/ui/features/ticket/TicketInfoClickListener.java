package com.belsavik.justride.sdk.ui.features.ticket;

import android.view.View;

/**
 * Click dispatcher of the ticket screen: kind 0 hands the click to TicketFragment.navigateToTicketInfoClick.
 */
final class TicketInfoClickListener implements View.OnClickListener {

    private final TicketFragment fragment;
    private final int kind;

    TicketInfoClickListener(final TicketFragment fragment, final int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(final View v) {
        switch (kind) {
            case 0:
                TicketFragment.navigateToTicketInfoClick(fragment, v);
                break;
            default:
                break;
        }
    }
}
