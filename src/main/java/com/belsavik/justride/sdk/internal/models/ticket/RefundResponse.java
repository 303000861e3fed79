package com.belsavik.justride.sdk.internal.models.ticket;

import java.util.List;

/**
 * Model read and written by RefundResponseConverter; fields in the order of its JSON reading.
 */
public class RefundResponse {

    private final List<RawTicket> refundedTickets;

    public RefundResponse(
            final List<RawTicket> refundedTickets) {
        this.refundedTickets = refundedTickets;
    }

    public List<RawTicket> getRefundedTickets() {
        return refundedTickets;
    }
}
