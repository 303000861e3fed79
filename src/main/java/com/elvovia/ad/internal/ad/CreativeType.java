package com.elvovia.ad.internal.ad;

/**
 * The kind of an ad's creative, with its number in the ad token.
 */
public enum CreativeType {
    IMAGE(1),
    MOVIE(2);

    public final byte value;

    CreativeType(int value) {
        this.value = (byte) value;
    }
}
