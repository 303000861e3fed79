package com.belsavik.justride.sdk.platform.info;

import com.belsavik.justride.sdk.platform.storage.Result;

/**
 * Facts about the app and the device the SDK runs on.
 */
public interface PlatformInfo {

    String getAppBuildNumber();

    String getAppVersion();

    String getBrandId();

    String getClientId();

    Result<String> getDeviceId();

    String getDeviceModel();

    Platform getPlatform();

    String getPlatformName();

    String getPlatformNameAndVersion();

    String getPlatformVersion();

    String getServerEnvironment();
}
