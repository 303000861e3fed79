package com.belsavik.justride.sdk.ui.configuration.screens.base;

import android.graphics.Typeface;

/**
 * Base of the screen configurations: every screen has a background colour, and font setters build
 * a new Font from the current one.
 */
public abstract class BaseScreenConfiguration {

    public abstract String getBackgroundColour();

    /**
     * The given font with typeface, size and style replaced; its colour stays.
     */
    protected final Font getFont(
            final Font font,
            final Typeface fontFamily,
            final int sizeSp,
            final int fontStyle) {

        return new Font(sizeSp, fontFamily, fontStyle, font.getColor());
    }

    /**
     * The given font with its text colour replaced by the hex colour.
     */
    protected final Font getFont(final Font font, final String hexColour) {
        return new Font(font.getSizeSp(), font.getTypeface(), font.getStyle(), hexColour);
    }
}
