package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.models.ticket.Price;
import com.belsavik.justride.sdk.models.ticket.RefundAdjustment;
import java.util.List;

/**
 * Model read and written by RefundDetailsConverter; fields in the order of its JSON reading.
 */
public class RefundDetails {

    private final String purchaseId;
    private final Price purchasePrice;
    private final Price refundAmount;
    private final Boolean fullRefunded;
    private final String userId;
    private final List<RefundGroup> refundGroups;
    private final List<RefundAdjustment> adjustments;
    private final String purchaseChannel;
    private final String purchasePartner;

    public RefundDetails(
            final String purchaseId,
            final Price purchasePrice,
            final Price refundAmount,
            final Boolean fullRefunded,
            final String userId,
            final List<RefundGroup> refundGroups,
            final List<RefundAdjustment> adjustments,
            final String purchaseChannel,
            final String purchasePartner) {
        this.purchaseId = purchaseId;
        this.purchasePrice = purchasePrice;
        this.refundAmount = refundAmount;
        this.fullRefunded = fullRefunded;
        this.userId = userId;
        this.refundGroups = refundGroups;
        this.adjustments = adjustments;
        this.purchaseChannel = purchaseChannel;
        this.purchasePartner = purchasePartner;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public Price getPurchasePrice() {
        return purchasePrice;
    }

    public Price getRefundAmount() {
        return refundAmount;
    }

    public Boolean getFullRefunded() {
        return fullRefunded;
    }

    public String getUserId() {
        return userId;
    }

    public List<RefundGroup> getRefundGroups() {
        return refundGroups;
    }

    public List<RefundAdjustment> getAdjustments() {
        return adjustments;
    }

    public String getPurchaseChannel() {
        return purchaseChannel;
    }

    public String getPurchasePartner() {
        return purchasePartner;
    }
}
