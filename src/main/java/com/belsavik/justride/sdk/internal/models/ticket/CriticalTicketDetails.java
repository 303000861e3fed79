package com.belsavik.justride.sdk.internal.models.ticket;

/**
 * Model read and written by CriticalTicketDetailsConverter; fields in the order of its JSON reading.
 */
public class CriticalTicketDetails {

    private final Integer activationsCount;
    private final Long activationStartTimestamp;
    private final Long firstActivationTimestamp;

    public CriticalTicketDetails(
            final Integer activationsCount,
            final Long activationStartTimestamp,
            final Long firstActivationTimestamp) {
        this.activationsCount = activationsCount;
        this.activationStartTimestamp = activationStartTimestamp;
        this.firstActivationTimestamp = firstActivationTimestamp;
    }

    public Integer getActivationsCount() {
        return activationsCount;
    }

    public Long getActivationStartTimestamp() {
        return activationStartTimestamp;
    }

    public Long getFirstActivationTimestamp() {
        return firstActivationTimestamp;
    }
}
