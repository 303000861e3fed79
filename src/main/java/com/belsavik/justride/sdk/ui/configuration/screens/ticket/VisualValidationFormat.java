package com.belsavik.justride.sdk.ui.configuration.screens.ticket;

/**
 * The text shown on a line of the visual validator, as a SimpleDateFormat pattern of the current
 * time; EMPTY shows nothing.
 */
public enum VisualValidationFormat {
    TIME_12_HOUR("h:mm:ss a"),
    EMPTY("");

    private final String pattern;

    VisualValidationFormat(final String pattern) {
        this.pattern = pattern;
    }

    public final String getPattern() {
        return pattern;
    }
}
