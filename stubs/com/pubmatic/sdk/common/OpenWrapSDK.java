// Stand-in for the OpenWrap SDK entry point. No ad service is reachable here, so initialize keeps
// the configuration and reports to the listener that no ads are available.
package com.pubmatic.sdk.common;

import android.content.Context;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public final class OpenWrapSDK {
    private static OpenWrapSDKConfig config;
    private static POBApplicationInfo applicationInfo;

    private OpenWrapSDK() {
    }

    public static void initialize(Context context, OpenWrapSDKConfig sdkConfig, OpenWrapSDKInitializer.Listener listener) {
        config = sdkConfig;
        if (listener != null) {
            listener.onFailure(new POBError(POBError.NO_ADS_AVAILABLE, "No ad service in this build"));
        }
    }

    public static OpenWrapSDKConfig getConfig() {
        return config;
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static POBApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }
}
