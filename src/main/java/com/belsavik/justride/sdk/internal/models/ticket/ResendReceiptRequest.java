package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;

/**
 * Asks the broker to send a ticket's receipt again; read and written by
 * ResendReceiptRequestConverter.
 */
public class ResendReceiptRequest extends BrokerRequest {

    private String ticketId;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(final String ticketId) {
        this.ticketId = ticketId;
    }
}
