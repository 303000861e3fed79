package com.belsavik.justride.sdk.models.ticket;

import java.util.Date;

/**
 * Model read and written by UsagePeriodInfoConverter; fields in the order of its JSON reading.
 */
public class UsagePeriodInfo {

    private final boolean usagePeriodTicket;
    private final boolean inUsagePeriod;
    private final long effectiveDurationMillis;
    private final Date expiryDate;
    private final boolean durationWarningNeeded;
    private final boolean useItOrLoseItWarningNeeded;

    public UsagePeriodInfo(
            final boolean usagePeriodTicket,
            final boolean inUsagePeriod,
            final long effectiveDurationMillis,
            final Date expiryDate,
            final boolean durationWarningNeeded,
            final boolean useItOrLoseItWarningNeeded) {
        this.usagePeriodTicket = usagePeriodTicket;
        this.inUsagePeriod = inUsagePeriod;
        this.effectiveDurationMillis = effectiveDurationMillis;
        this.expiryDate = expiryDate;
        this.durationWarningNeeded = durationWarningNeeded;
        this.useItOrLoseItWarningNeeded = useItOrLoseItWarningNeeded;
    }

    public boolean isUsagePeriodTicket() {
        return usagePeriodTicket;
    }

    public boolean isInUsagePeriod() {
        return inUsagePeriod;
    }

    public long getEffectiveDurationMillis() {
        return effectiveDurationMillis;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public boolean isDurationWarningNeeded() {
        return durationWarningNeeded;
    }

    public boolean isUseItOrLoseItWarningNeeded() {
        return useItOrLoseItWarningNeeded;
    }
}
