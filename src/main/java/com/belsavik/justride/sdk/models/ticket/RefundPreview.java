package com.belsavik.justride.sdk.models.ticket;

import java.util.List;

/**
 * What a self-service refund of a ticket would give, before confirming it: the purchase and the
 * refund group the ticket belongs to, the amount refunded and the tickets the refund removes.
 */
public class RefundPreview {

    private final String ticketId;
    private final String purchaseId;
    private final String groupId;
    private final String partner;
    private final Price refundAmount;
    private final List<String> refundableTicketIds;

    public RefundPreview(final String ticketId, final String purchaseId, final String groupId,
                         final String partner, final Price refundAmount,
                         final List<String> refundableTicketIds) {
        this.ticketId = ticketId;
        this.purchaseId = purchaseId;
        this.groupId = groupId;
        this.partner = partner;
        this.refundAmount = refundAmount;
        this.refundableTicketIds = refundableTicketIds;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPartner() {
        return partner;
    }

    public Price getRefundAmount() {
        return refundAmount;
    }

    public List<String> getRefundableTicketIds() {
        return refundableTicketIds;
    }
}
