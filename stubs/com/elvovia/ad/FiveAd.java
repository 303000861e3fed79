// Stand-in for the Five ad SDK entry point: records the configuration. No ad server is reachable
// here, so every ad loaded through the stand-ins reports NO_FILL.
package com.elvovia.ad;

import android.content.Context;

public final class FiveAd {
    private static FiveAdConfig config;

    private FiveAd() {
    }

    public static synchronized void initialize(Context context, FiveAdConfig adConfig) {
        if (config == null) {
            config = adConfig;
        }
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }

    public static synchronized FiveAdConfig getConfig() {
        return config;
    }
}
