package com.belsavik.justride.sdk;

/**
 * Build switches of the SDK.
 */
public final class Build {

    /**
     * Debug logging stays off in release builds.
     */
    public static final boolean LOGGING_ENABLED = false;

    private Build() {
    }
}
