package com.belsavik.justride.sdk.ui.configuration;

import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;

/**
 * The styling of the SDK's screens, one configuration per screen. A new instance holds each
 * screen's defaults; the app changes them through the screen configurations' setters.
 */
public final class UiConfiguration {

    private final TicketScreenConfiguration ticketScreenConfiguration =
            new TicketScreenConfiguration();
    private final TicketInfoScreenConfiguration ticketInfoScreenConfiguration =
            new TicketInfoScreenConfiguration();

    public TicketScreenConfiguration getTicketScreenConfiguration() {
        return ticketScreenConfiguration;
    }

    public TicketInfoScreenConfiguration getTicketInfoScreenConfiguration() {
        return ticketInfoScreenConfiguration;
    }
}
