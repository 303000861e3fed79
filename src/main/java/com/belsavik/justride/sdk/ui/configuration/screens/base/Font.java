package com.belsavik.justride.sdk.ui.configuration.screens.base;

import android.graphics.Typeface;

/**
 * A text style of a screen configuration: size in sp, typeface, Typeface style constant and a hex
 * text colour such as "#FFFFFF".
 */
public final class Font {

    private final int sizeSp;
    private final Typeface typeface;
    private final int style;
    private final String color;

    public Font(final int sizeSp, final Typeface typeface, final int style, final String color) {
        this.sizeSp = sizeSp;
        this.typeface = typeface;
        this.style = style;
        this.color = color;
    }

    public final int getSizeSp() {
        return sizeSp;
    }

    public final Typeface getTypeface() {
        return typeface;
    }

    public final int getStyle() {
        return style;
    }

    public final String getColor() {
        return color;
    }
}
