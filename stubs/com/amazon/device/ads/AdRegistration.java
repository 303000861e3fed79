// Stand-in for the APS SDK registration (the SDK is not served by the registry): keeps the app key
// and MRAID settings; no bid service is reachable, so no ads come from it.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;
    private static String[] mraidVersions;
    private static MRAIDPolicy mraidPolicy;
    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static String getAppKey() {
        return instance == null ? null : instance.appKey;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static MRAIDPolicy getMRAIDPolicy() {
        return mraidPolicy;
    }
}
