/*
 * Holds an expiry timestamp in epoch milliseconds and two flags as an immutable value, with
 * equality and hashing over all three fields. A timestamp of 0 means there is no expiry.
 * daysUntilExpiry encodes that case as -1 and a past expiry as -2; otherwise it returns the whole
 * days left. hasExpiry tests for the zero case, which matters because isExpired alone reports a
 * zero timestamp as expired: any current time exceeds zero.
 */
package unnamed;

import java.util.Objects;

public final class PaymentStatus {
    public final long expiryTimestamp;
    public final boolean isBillingOrigin;
    public final boolean isSubscription;

    /**
     * Defaults to a zero timestamp, meaning no expiry, with both flags false.
     */
    public PaymentStatus() {
        this(0L, false, false);
    }

    public PaymentStatus(final long expiryTimestamp, final boolean isBillingOrigin, final boolean isSubscription) {
        this.isBillingOrigin = isBillingOrigin;
        this.isSubscription = isSubscription;
        this.expiryTimestamp = expiryTimestamp;
    }

    public final int daysUntilExpiry() {
        final long expiryTimestamp = this.expiryTimestamp;
        final int n = -1;
        if (expiryTimestamp == 0L) {
            return n;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // When the expiry time has been reached, -2 is returned instead of a day count.
        if (currentTimeMillis >= expiryTimestamp) {
            return -2;
        }
        // Whole days are truncated, not rounded. For example, an expiry 36 hours away is
        // 129,600,000 ms, which divided by 86,400,000 gives 1.
        return (int)((expiryTimestamp - currentTimeMillis) / 86400000L);
    }

    public final boolean isExpired() {
        return System.currentTimeMillis() > expiryTimestamp;
    }

    public final boolean hasExpiry() {
        return expiryTimestamp != 0L;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof PaymentStatus) {
            final PaymentStatus paymentStatus = (PaymentStatus)o;
            if (isBillingOrigin == paymentStatus.isBillingOrigin && isSubscription == paymentStatus.isSubscription && expiryTimestamp == paymentStatus.expiryTimestamp) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal statuses always hash alike.
        return Objects.hash(isBillingOrigin, isSubscription, expiryTimestamp);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("PaymentStatus(isBillingOrigin=");
        sb.append(isBillingOrigin);
        sb.append(", isSubscription=");
        sb.append(isSubscription);
        sb.append(", expiryTimestamp=");
        sb.append(expiryTimestamp);
        sb.append(')');
        return sb.toString();
    }
}
