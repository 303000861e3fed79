package com.belsavik.justride.sdk.ui.features.ticket;

import android.view.View;

/**
 * Click dispatcher of the ticket screen: kind 0 hands the click to TicketFragment.toggleValidationModeClick.
 */
final class ValidationToggleClickListener implements View.OnClickListener {

    private final TicketFragment fragment;
    private final int kind;

    ValidationToggleClickListener(final TicketFragment fragment, final int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(final View v) {
        switch (kind) {
            case 0:
                TicketFragment.toggleValidationModeClick(fragment, v);
                break;
            default:
                break;
        }
    }
}
