package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.models.ticket.Price;

/**
 * Model read and written by RefundTicketConverter; fields in the order of its JSON reading.
 */
public class RefundTicket {

    private final String id;
    private final String ticketState;
    private final Boolean refundable;
    private final String description;
    private final Price price;

    public RefundTicket(
            final String id,
            final String ticketState,
            final Boolean refundable,
            final String description,
            final Price price) {
        this.id = id;
        this.ticketState = ticketState;
        this.refundable = refundable;
        this.description = description;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getTicketState() {
        return ticketState;
    }

    public Boolean getRefundable() {
        return refundable;
    }

    public String getDescription() {
        return description;
    }

    public Price getPrice() {
        return price;
    }
}
