package com.belsavik.justride.sdk.internal.models.authentication;

import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;

/**
 * The device's app id and password, sent to install the device (no app id yet) or to log it in.
 */
public class DeviceCredentials extends BrokerRequest {
    private final String appId;
    private final String password;

    public DeviceCredentials(final String appId, final String password) {
        this.appId = appId;
        this.password = password;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getPassword() {
        return password;
    }
}
