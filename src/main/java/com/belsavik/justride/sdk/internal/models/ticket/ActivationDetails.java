package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.models.common.TextBlock;

/**
 * Model read and written by ActivationDetailsConverter; fields in the order of its JSON reading.
 */
public class ActivationDetails {

    private final TextBlock activationDisclaimer;
    private final Integer activationDurationMinutes;
    private final Integer activations;
    private final Boolean implicitActivation;
    private Long activationStartTimestamp;
    private Long firstActivationTimestamp;
    private Integer maxActivations;

    public ActivationDetails(
            final TextBlock activationDisclaimer,
            final Integer activationDurationMinutes,
            final Integer activations,
            final Boolean implicitActivation) {
        this.activationDisclaimer = activationDisclaimer;
        this.activationDurationMinutes = activationDurationMinutes;
        this.activations = activations;
        this.implicitActivation = implicitActivation;
    }

    public TextBlock getActivationDisclaimer() {
        return activationDisclaimer;
    }

    public Integer getActivationDurationMinutes() {
        return activationDurationMinutes;
    }

    public Integer getActivations() {
        return activations;
    }

    public Boolean isImplicitActivation() {
        return implicitActivation;
    }

    public Long getActivationStartTimestamp() {
        return activationStartTimestamp;
    }

    /**
     * When the current activation ends: its start plus the activation duration, or null when
     * either is unknown.
     */
    public Long getActivationEndTimestamp() {
        if (activationStartTimestamp == null || activationDurationMinutes == null) {
            return null;
        }
        return activationStartTimestamp + activationDurationMinutes * 60_000L;
    }

    public Long getFirstActivationTimestamp() {
        return firstActivationTimestamp;
    }

    public Integer getMaxActivations() {
        return maxActivations;
    }

    public void setActivationStartTimestamp(final Long activationStartTimestamp) {
        this.activationStartTimestamp = activationStartTimestamp;
    }

    public void setFirstActivationTimestamp(final Long firstActivationTimestamp) {
        this.firstActivationTimestamp = firstActivationTimestamp;
    }

    public void setMaxActivations(final Integer maxActivations) {
        this.maxActivations = maxActivations;
    }
}
