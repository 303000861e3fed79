package com.belsavik.justride.sdk.internal.models.account;

/**
 * Model read and written by PolicyConverter; fields in the order of its JSON reading.
 */
public class Policy {

    private Integer daysToCheck;
    private Integer maximumTimes;

    public Policy(
) {
    }

    public Integer getDaysToCheck() {
        return daysToCheck;
    }

    public Integer getMaximumTimes() {
        return maximumTimes;
    }

    public void setDaysToCheck(final Integer daysToCheck) {
        this.daysToCheck = daysToCheck;
    }

    public void setMaximumTimes(final Integer maximumTimes) {
        this.maximumTimes = maximumTimes;
    }
}
