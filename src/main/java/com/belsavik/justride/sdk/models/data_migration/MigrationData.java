package com.belsavik.justride.sdk.models.data_migration;

/**
 * What a client app hands over when it moves to the SDK: the device's app id and password that
 * the app registered with the broker, so the device keeps its identity (and with it its wallet).
 */
public class MigrationData {

    private final String appId;
    private final String appPassword;

    public MigrationData(final String appId, final String appPassword) {
        this.appId = appId;
        this.appPassword = appPassword;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppPassword() {
        return appPassword;
    }
}
