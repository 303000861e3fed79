package com.belsavik.justride.sdk.ui.configuration.screens.ticket_info;

import android.graphics.Typeface;

import com.belsavik.justride.sdk.ui.configuration.screens.base.BaseScreenConfiguration;
import com.belsavik.justride.sdk.ui.configuration.screens.base.Font;

/**
 * Styling of the ticket info screen: its navigation bar, the two tabs (ticket info and
 * regulations) and the rows of the ticket info list. Colours are hex strings such as "#DE2A42";
 * the defaults follow the ticket screen's.
 */
public final class TicketInfoScreenConfiguration extends BaseScreenConfiguration {

    private final String backgroundColour = "#F0F0F0";
    private final String navigationBarBackgroundColour = "#DE2A42";
    private final String navigationBarTintColour = "#FFFFFF";
    private final String inactiveTabBackgroundColour = "#F0F0F0";
    private final int tabCornerRadius = 5;
    private final Font activeTabFont = new Font(14, Typeface.DEFAULT, Typeface.BOLD, "#DE2A42");
    private final Font inactiveTabFont = new Font(14, Typeface.DEFAULT, Typeface.NORMAL, "#000000");
    private final Font regulationsFont = new Font(14, Typeface.DEFAULT, Typeface.NORMAL, "#000000");
    private final Font infoHeaderFont = new Font(12, Typeface.DEFAULT, Typeface.NORMAL, "#8E8E93");
    private final Font infoValueFont = new Font(16, Typeface.DEFAULT, Typeface.NORMAL, "#000000");
    private final Font infoSubvalueFont = new Font(14, Typeface.DEFAULT, Typeface.NORMAL, "#8E8E93");
    private final Font priceValueFont = new Font(16, Typeface.DEFAULT, Typeface.BOLD, "#000000");

    @Override
    public String getBackgroundColour() {
        return backgroundColour;
    }

    public String getNavigationBarBackgroundColour() {
        return navigationBarBackgroundColour;
    }

    public String getNavigationBarTintColour() {
        return navigationBarTintColour;
    }

    public String getInactiveTabBackgroundColour() {
        return inactiveTabBackgroundColour;
    }

    /**
     * The corner radius of the active tab, in dp.
     */
    public int getTabCornerRadius() {
        return tabCornerRadius;
    }

    public Font getActiveTabFont() {
        return activeTabFont;
    }

    public Font getInactiveTabFont() {
        return inactiveTabFont;
    }

    public Font getRegulationsFont() {
        return regulationsFont;
    }

    public Font getInfoHeaderFont() {
        return infoHeaderFont;
    }

    public Font getInfoValueFont() {
        return infoValueFont;
    }

    public Font getInfoSubvalueFont() {
        return infoSubvalueFont;
    }

    public Font getPriceValueFont() {
        return priceValueFont;
    }
}
