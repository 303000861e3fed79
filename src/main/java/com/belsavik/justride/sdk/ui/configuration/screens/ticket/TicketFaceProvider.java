package com.belsavik.justride.sdk.ui.configuration.screens.ticket;

import android.content.Context;
import android.view.View;

import com.belsavik.justride.sdk.models.wallet.TicketSummary;

/**
 * Supplied by the app: the view its ticket screen shows as the face of a ticket.
 */
public interface TicketFaceProvider {
    View getTicketFace(Context context, TicketSummary ticketSummary);
}
