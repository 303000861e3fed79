package com.elvovia.ad.internal.view;

import android.graphics.Color;

/**
 * Colours of the ad config.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** The colour of a #RRGGBB or #AARRGGBB text; black when it is missing or not a colour. */
    public static int toColor(String color) {
        if (color == null) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }
}
