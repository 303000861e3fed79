package com.belsavik.justride.sdk.internal.models.authentication;

/**
 * Model read and written by ExternalAccountLoginRequestConverter; fields in the order of its JSON reading.
 */
public class ExternalAccountLoginRequest {

    private final String appId;
    private final String authToken;
    private final String sessionToken;
    private final Boolean riderAcceptsDeviceSwitch;

    public ExternalAccountLoginRequest(
            final String appId,
            final String authToken,
            final String sessionToken,
            final Boolean riderAcceptsDeviceSwitch) {
        this.appId = appId;
        this.authToken = authToken;
        this.sessionToken = sessionToken;
        this.riderAcceptsDeviceSwitch = riderAcceptsDeviceSwitch;
    }

    public String getAppId() {
        return appId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public Boolean getRiderAcceptsDeviceSwitch() {
        return riderAcceptsDeviceSwitch;
    }
}
