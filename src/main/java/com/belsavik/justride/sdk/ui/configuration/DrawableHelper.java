package com.belsavik.justride.sdk.ui.configuration;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Tints drawables with a configured colour.
 */
public class DrawableHelper {

    /**
     * Tints the drawable with a hex colour such as "#FFFFFF"; Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public final void setDrawableTintColor(final Drawable drawable, final String hexColour) {
        setDrawableTintColor(drawable, Color.parseColor(hexColour));
    }

    /**
     * Tints the drawable with the colour; the drawable is mutated first so that other drawables
     * from the same resource keep their colour.
     */
    public final void setDrawableTintColor(final Drawable drawable, final int colour) {
        drawable.mutate().setTint(colour);
    }
}
