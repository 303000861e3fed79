package com.belsavik.justride.sdk.ui.configuration.screens.wallet;

import com.belsavik.justride.sdk.ui.configuration.screens.base.BaseScreenConfiguration;

/**
 * Styling of the wallet screen: its toolbar title and subtitle and its navigation bar. Colours are
 * hex strings such as "#DE2A42"; the defaults follow the ticket info screen's.
 */
public final class WalletScreenConfiguration extends BaseScreenConfiguration {

    private final String title = "Wallet";
    /**
     * No subtitle by default.
     */
    private final String subtitle = null;
    private final String backgroundColour = "#F0F0F0";
    private final String navigationBarBackgroundColour = "#DE2A42";
    private final String navigationBarTintColour = "#FFFFFF";

    @Override
    public String getBackgroundColour() {
        return backgroundColour;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNavigationBarBackgroundColour() {
        return navigationBarBackgroundColour;
    }

    public String getNavigationBarTintColour() {
        return navigationBarTintColour;
    }
}
