package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.models.ticket.Price;
import com.belsavik.justride.sdk.models.ticket.RefundAdjustment;
import java.util.List;

/**
 * Model read and written by RefundGroupConverter; fields in the order of its JSON reading.
 */
public class RefundGroup {

    private final String groupId;
    private final List<RefundTicket> tickets;
    private final Price purchasePrice;
    private final List<RefundAdjustment> adjustments;
    private final Price refundableValue;
    private final String subBrandId;
    private final String externalProductReference;
    private final Integer productId;
    private final String purchaseChannel;
    private final String purchasePartner;

    public RefundGroup(
            final String groupId,
            final List<RefundTicket> tickets,
            final Price purchasePrice,
            final List<RefundAdjustment> adjustments,
            final Price refundableValue,
            final String subBrandId,
            final String externalProductReference,
            final Integer productId,
            final String purchaseChannel,
            final String purchasePartner) {
        this.groupId = groupId;
        this.tickets = tickets;
        this.purchasePrice = purchasePrice;
        this.adjustments = adjustments;
        this.refundableValue = refundableValue;
        this.subBrandId = subBrandId;
        this.externalProductReference = externalProductReference;
        this.productId = productId;
        this.purchaseChannel = purchaseChannel;
        this.purchasePartner = purchasePartner;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<RefundTicket> getTickets() {
        return tickets;
    }

    public Price getPurchasePrice() {
        return purchasePrice;
    }

    public List<RefundAdjustment> getAdjustments() {
        return adjustments;
    }

    public Price getRefundableValue() {
        return refundableValue;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public String getExternalProductReference() {
        return externalProductReference;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getPurchaseChannel() {
        return purchaseChannel;
    }

    public String getPurchasePartner() {
        return purchasePartner;
    }
}
