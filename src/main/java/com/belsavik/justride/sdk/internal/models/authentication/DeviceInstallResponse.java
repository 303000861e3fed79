package com.belsavik.justride.sdk.internal.models.authentication;

import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;

/**
 * The broker's answer to a device installation: the app id it gave the device.
 */
public class DeviceInstallResponse extends BrokerResponse {
    private final String appId;

    public DeviceInstallResponse(final String appId) {
        this.appId = appId;
    }

    public final String getAppId() {
        return appId;
    }
}
