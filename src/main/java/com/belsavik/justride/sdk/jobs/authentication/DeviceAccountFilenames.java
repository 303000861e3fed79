package com.belsavik.justride.sdk.jobs.authentication;

/**
 * Keys under which the device account's credentials are stored.
 */
public enum DeviceAccountFilenames {
    APP_ID("app_id"),
    APP_PASSWORD("app_password");

    public final String fileName;

    DeviceAccountFilenames(final String fileName) {
        this.fileName = fileName;
    }
}
