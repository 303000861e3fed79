package com.elvovia.ad.internal;

/**
 * The size the ad's creative is laid out at, in pixels.
 */
public final class LayoutData {
    public final int width;
    public final int height;

    public LayoutData(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
