package com.elvovia.ad.internal.ad.fullscreen;

/**
 * A template's layout: the screen orientation it is made for.
 */
public final class TemplateLayout {
    public final int orientation;

    public TemplateLayout(int orientation) {
        this.orientation = orientation;
    }
}
