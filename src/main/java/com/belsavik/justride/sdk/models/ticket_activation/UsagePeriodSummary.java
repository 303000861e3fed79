/*
 * Describes a ticket's usage period: a calculated expiry date, an effective duration and a minimum
 * activation duration in milliseconds, and a flag for whether the period was truncated by expiry.
 * All four values are set once in the constructor and covered by equals and hashCode. The expiry
 * date getter passes the stored Date through CopyUtils instead of returning the field.
 */
package com.belsavik.justride.sdk.models.ticket_activation;

import com.belsavik.justride.sdk.helpers.CopyUtils;

import java.util.Date;
import java.util.Objects;

public class UsagePeriodSummary {
    /**
     * May be null: equals compares it with Objects.equals, and its getter uses the nullable
     * variant of the copy helper.
     */
    private final Date calculatedExpiryDate;
    private final long effectiveDurationInMilliseconds;
    private final long minimumActivationDurationInMilliseconds;
    private final boolean truncatedByExpiry;

    public UsagePeriodSummary(Date calculatedExpiryDate,
            long effectiveDurationInMilliseconds,
            long minimumActivationDurationInMilliseconds, boolean truncatedByExpiry) {
        this.calculatedExpiryDate = calculatedExpiryDate;
        this.effectiveDurationInMilliseconds = effectiveDurationInMilliseconds;
        this.minimumActivationDurationInMilliseconds = minimumActivationDurationInMilliseconds;
        this.truncatedByExpiry = truncatedByExpiry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UsagePeriodSummary that = (UsagePeriodSummary) o;
        // The two longs and the boolean are compared with ==, which is exact for primitives; only
        // the Date needs an equals call.
        return (Objects.equals(calculatedExpiryDate, that.calculatedExpiryDate)
                && effectiveDurationInMilliseconds == that.effectiveDurationInMilliseconds
                && minimumActivationDurationInMilliseconds == that.minimumActivationDurationInMilliseconds
                && truncatedByExpiry == that.truncatedByExpiry);
    }

    public Date getCalculatedExpiryDate() {
        // Uses nullableCopyOf because the expiry date may be absent.
        return CopyUtils.nullableCopyOf(calculatedExpiryDate);
    }

    public long getEffectiveDurationInMilliseconds() {
        return effectiveDurationInMilliseconds;
    }

    public long getMinimumActivationDurationInMilliseconds() {
        return minimumActivationDurationInMilliseconds;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                calculatedExpiryDate,
                effectiveDurationInMilliseconds,
                minimumActivationDurationInMilliseconds,
                truncatedByExpiry);
    }

    public boolean isTruncatedByExpiry() {
        return truncatedByExpiry;
    }
}
