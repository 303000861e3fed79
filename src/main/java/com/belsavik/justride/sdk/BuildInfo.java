/*
 * Holds fixed name and version strings for this library build.
 */
package com.belsavik.justride.sdk;

public final class BuildInfo {

    public static final String NAME = "SharedCode";
    public static final String VERSION = "11.2.0";

    private BuildInfo() {
        // Prevent instantiation.
    }
}
