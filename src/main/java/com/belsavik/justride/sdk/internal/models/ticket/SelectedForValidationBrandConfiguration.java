package com.belsavik.justride.sdk.internal.models.ticket;

/**
 * Model read and written by SelectedForValidationBrandConfigurationConverter; fields in the order of its JSON reading.
 */
public class SelectedForValidationBrandConfiguration {

    private final String color;
    private final Boolean unsyncedActivationEnabled;
    private final Long recentActivationDurationInSeconds;

    public SelectedForValidationBrandConfiguration(
            final String color,
            final Boolean unsyncedActivationEnabled,
            final Long recentActivationDurationInSeconds) {
        this.color = color;
        this.unsyncedActivationEnabled = unsyncedActivationEnabled;
        this.recentActivationDurationInSeconds = recentActivationDurationInSeconds;
    }

    public String getColor() {
        return color;
    }

    public Boolean getUnsyncedActivationEnabled() {
        return unsyncedActivationEnabled;
    }

    public Long getRecentActivationDurationInSeconds() {
        return recentActivationDurationInSeconds;
    }
}
