/*
 * Describes one entry inside a payment option's item list: a label, a session id, a type, a URL,
 * biller and upc identifiers, lower and upper limits, and a 3-D Secure flag. Every reference field
 * may be null, and equality compares all nine fields.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.Objects;

public class PaymentOptionSubitem {

    private final String label;
    private final String sessionId;
    private final boolean supports3ds;
    private final String type;
    private final String url;
    private final String billerId;
    private final String upc;
    /**
     * Boxed Long, so "no limit given" is represented as null rather than as 0. Null-safe equality
     * keeps such entries comparable.
     */
    private final Long lowerLimit;
    private final Long upperLimit;

    /**
     * Stores every argument unchanged. No field is checked, and no relation between lowerLimit and
     * upperLimit is enforced.
     */
    public PaymentOptionSubitem(
            final String label,
            final String sessionId,
            final boolean supports3ds,
            final String type,
            final String url,
            final String billerId,
            final String upc,
            final Long lowerLimit,
            final Long upperLimit
    ) {
        this.label = label;
        this.sessionId = sessionId;
        this.supports3ds = supports3ds;
        this.type = type;
        this.url = url;
        this.billerId = billerId;
        this.upc = upc;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
    }

    public String getBillerId() {
        return billerId;
    }

    public String getLabel() {
        return label;
    }

    public Long getLowerLimit() {
        return lowerLimit;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public String getUpc() {
        return upc;
    }

    public Long getUpperLimit() {
        return upperLimit;
    }

    public String getUrl() {
        return url;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    /**
     * All seven reference fields go through Objects.equals, so an entry with any of them null
     * still compares without error. Only the primitive supports3ds uses ==.
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final PaymentOptionSubitem that = (PaymentOptionSubitem) object;
        return supports3ds == that.supports3ds && Objects.equals(label, that.label) && Objects.equals(
                sessionId, that.sessionId) && Objects.equals(type, that.type) && Objects.equals(url, that.url) && Objects.equals(
                billerId, that.billerId) && Objects.equals(upc, that.upc) && Objects.equals(lowerLimit,
                that.lowerLimit
        ) && Objects.equals(upperLimit, that.upperLimit);
    }

    /**
     * Covers the same nine fields as equals, so entries that are equal always hash the same.
     */
    @Override
    public int hashCode() {
        return Objects.hash(label, sessionId, supports3ds, type, url, billerId, upc, lowerLimit, upperLimit);
    }

}
