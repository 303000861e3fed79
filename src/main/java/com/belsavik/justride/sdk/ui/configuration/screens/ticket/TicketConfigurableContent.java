package com.belsavik.justride.sdk.ui.configuration.screens.ticket;

/**
 * The HTML template shown under a ticket, the base URL it loads against and its height in dp.
 * Without content from the app the template is empty.
 */
public final class TicketConfigurableContent {

    private final String html = "";
    private final String baseURL = "";
    private final float heightDp = 150;

    public final String getHtml() {
        return html;
    }

    public final String getBaseURL() {
        return baseURL;
    }

    public final float getHeightDp() {
        return heightDp;
    }
}
