package com.belsavik.justride.sdk.ui.configuration;

import com.belsavik.justride.sdk.ui.configuration.screens.multi_rider.MultiRiderScreenConfiguration;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;
import com.belsavik.justride.sdk.ui.configuration.screens.wallet.WalletScreenConfiguration;

/**
 * The styling of the SDK's screens, one configuration per screen. A new instance holds each
 * screen's defaults; the app changes them through the screen configurations' setters.
 */
public final class UiConfiguration {

    private final TicketScreenConfiguration ticketScreenConfiguration =
            new TicketScreenConfiguration();
    private final TicketInfoScreenConfiguration ticketInfoScreenConfiguration =
            new TicketInfoScreenConfiguration();
    private final WalletScreenConfiguration walletConfig = new WalletScreenConfiguration();
    private final MultiRiderScreenConfiguration multiRiderConfig =
            new MultiRiderScreenConfiguration();

    public TicketScreenConfiguration getTicketScreenConfiguration() {
        return ticketScreenConfiguration;
    }

    public TicketInfoScreenConfiguration getTicketInfoScreenConfiguration() {
        return ticketInfoScreenConfiguration;
    }

    public WalletScreenConfiguration getWalletConfig() {
        return walletConfig;
    }

    public MultiRiderScreenConfiguration getMultiRiderConfig() {
        return multiRiderConfig;
    }
}
