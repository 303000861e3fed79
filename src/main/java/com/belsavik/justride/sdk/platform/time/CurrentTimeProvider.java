package com.belsavik.justride.sdk.platform.time;

/**
 * The current time in milliseconds since the epoch.
 */
public interface CurrentTimeProvider {

    long provide();
}
