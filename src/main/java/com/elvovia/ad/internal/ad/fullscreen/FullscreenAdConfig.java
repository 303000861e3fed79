package com.elvovia.ad.internal.ad.fullscreen;

/**
 * The fullscreen config of an ad: background colour, screen orientation (0 leaves it to the
 * template) and the template it is laid out by.
 */
public final class FullscreenAdConfig {
    /** A colour as #RRGGBB or #AARRGGBB. */
    public final String backgroundColor;
    public final int orientation;
    public final FullscreenTemplate template;

    public FullscreenAdConfig(String backgroundColor, int orientation, FullscreenTemplate template) {
        this.backgroundColor = backgroundColor;
        this.orientation = orientation;
        this.template = template;
    }
}
