package com.elvovia.ad.internal.time;

/**
 * The SDK's clock.
 */
public final class TimeProvider {
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
