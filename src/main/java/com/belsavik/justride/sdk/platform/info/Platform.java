package com.belsavik.justride.sdk.platform.info;

/**
 * The platform the SDK runs on, with the name it reports to the servers.
 */
public enum Platform {
    ANDROID("Android");

    private final String name;

    Platform(final String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
