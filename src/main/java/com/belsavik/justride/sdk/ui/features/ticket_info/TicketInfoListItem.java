package com.belsavik.justride.sdk.ui.features.ticket_info;

import com.belsavik.justride.sdk.ui.configuration.screens.base.Font;

/**
 * One row of the ticket info list: a header, a value and a sub-value, each with its font.
 */
final class TicketInfoListItem {

    private final String header;
    private final Font headerFont;
    private final String value;
    private final Font valueFont;
    private final String subValue;
    private final Font subValueFont;

    private TicketInfoListItem(final Builder builder) {
        header = builder.header;
        headerFont = builder.headerFont;
        value = builder.value;
        valueFont = builder.valueFont;
        subValue = builder.subValue;
        subValueFont = builder.subValueFont;
    }

    String getHeader() {
        return header;
    }

    Font getHeaderFont() {
        return headerFont;
    }

    String getValue() {
        return value;
    }

    Font getValueFont() {
        return valueFont;
    }

    String getSubValue() {
        return subValue;
    }

    Font getSubValueFont() {
        return subValueFont;
    }

    /**
     * Builds a row; unset parts stay null.
     */
    static final class Builder {
        private String header;
        private Font headerFont;
        private String value;
        private Font valueFont;
        private String subValue;
        private Font subValueFont;

        Builder setHeader(final String header) {
            this.header = header;
            return this;
        }

        Builder setHeaderFont(final Font headerFont) {
            this.headerFont = headerFont;
            return this;
        }

        Builder setValue(final String value) {
            this.value = value;
            return this;
        }

        Builder setValueFont(final Font valueFont) {
            this.valueFont = valueFont;
            return this;
        }

        Builder setSubValue(final String subValue) {
            this.subValue = subValue;
            return this;
        }

        Builder setSubValueFont(final Font subValueFont) {
            this.subValueFont = subValueFont;
            return this;
        }

        TicketInfoListItem build() {
            return new TicketInfoListItem(this);
        }
    }
}
