package com.elvovia.ad.internal;

/**
 * Where an ad's playback stands: its position in milliseconds.
 */
public final class PlayerState {
    private volatile int positionMillis;

    /** The position now. */
    public final int snapshot() {
        return positionMillis;
    }
}
