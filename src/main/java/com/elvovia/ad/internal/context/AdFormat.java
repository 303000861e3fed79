/*
 * Enumerates the four ad formats, each holding a byte id and a byte size class narrowed from the
 * int constructor arguments.
 */
package com.elvovia.ad.internal.context;

public enum AdFormat {
    CUSTOM_LAYOUT(1, 7),
    NATIVE(2, 7),
    INTERSTITIAL(3, 8),
    VIDEO_REWARD(4, 8);

    public final byte id;
    public final byte sizeClass;

    AdFormat(int id, int sizes) {
        this.id = (byte)id;
        this.sizeClass = (byte)sizes;
    }
}
