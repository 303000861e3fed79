package com.belsavik.justride.sdk.platform.time;

/**
 * The device clock.
 */
public class AndroidTimeProvider implements CurrentTimeProvider {

    @Override
    public long provide() {
        return System.currentTimeMillis();
    }
}
