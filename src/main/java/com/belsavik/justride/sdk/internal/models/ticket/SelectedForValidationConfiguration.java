package com.belsavik.justride.sdk.internal.models.ticket;

/**
 * How a ticket looks while it is selected for validation; built with its Builder.
 */
public class SelectedForValidationConfiguration {

    private SelectedForValidationConfiguration() {
    }

    public static class Builder {

        public SelectedForValidationConfiguration build() {
            return new SelectedForValidationConfiguration();
        }
    }
}
