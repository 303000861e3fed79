package com.elvovia.ad.internal.ad.custom_layout;

/**
 * The custom layout (banner, native) config of an ad: the creative's size.
 */
public final class CustomLayoutConfig {
    public final int width;
    public final int height;

    public CustomLayoutConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
