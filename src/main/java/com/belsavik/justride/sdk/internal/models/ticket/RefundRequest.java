package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;
import com.belsavik.justride.sdk.models.ticket.RefundPreview;

/**
 * Model read and written by RefundRequestConverter; fields in the order of its JSON reading.
 */
public class RefundRequest {

    private final String groupId;
    private final String partner;
    private final Price refundAmount;
    private final String refundReason;
    private final String svaId;
    private final UserIdentity userIdentity;

    public RefundRequest(
            final String groupId,
            final String partner,
            final Price refundAmount,
            final String refundReason,
            final String svaId,
            final UserIdentity userIdentity) {
        this.groupId = groupId;
        this.partner = partner;
        this.refundAmount = refundAmount;
        this.refundReason = refundReason;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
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

    public String getRefundReason() {
        return refundReason;
    }

    public String getSvaId() {
        return svaId;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    /**
     * Builds the request of a refund from its preview: the preview's group, partner and amount,
     * the refund reason, and the paying identity (the account's stored value account is the
     * account id).
     */
    public static class Factory {

        public final RefundRequest create(final RefundPreview refundPreview,
                                          final String refundReason, final String accountId,
                                          final UserIdentity userIdentity) {
            return new RefundRequest(refundPreview.getGroupId(), refundPreview.getPartner(),
                    refundPreview.getRefundAmount(), refundReason, accountId, userIdentity);
        }
    }
}
