package com.belsavik.justride.sdk.models.info;

import java.util.Date;

/**
 * A snapshot of the app, device, locale and time details, made by its Builder.
 */
public class LocalEnvironmentInfo {

    private String appBuildNumber;
    private String appId;
    private String appVersion;
    private String brandId;
    private String buildStage;
    private String clientId;
    private String deviceId;
    private String deviceModel;
    private String locale;
    private String platformName;
    private String sdkVersion;
    private Date deviceDate;
    private String deviceTimeZone;
    private String userAgent;

    private LocalEnvironmentInfo() {
    }

    public final String getAppBuildNumber() {
        return appBuildNumber;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final String getBrandId() {
        return brandId;
    }

    public final String getBuildStage() {
        return buildStage;
    }

    public final String getClientId() {
        return clientId;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getDeviceModel() {
        return deviceModel;
    }

    public final String getLocale() {
        return locale;
    }

    public final String getPlatformName() {
        return platformName;
    }

    public final String getSdkVersion() {
        return sdkVersion;
    }

    public final Date getDeviceDate() {
        return deviceDate;
    }

    public final String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    /**
     * Collects the values; build hands over the finished snapshot.
     */
    public static class Builder {

        private final LocalEnvironmentInfo info = new LocalEnvironmentInfo();

        public final Builder setAppBuildNumber(final String appBuildNumber) {
            info.appBuildNumber = appBuildNumber;
            return this;
        }

        public final Builder setAppId(final String appId) {
            info.appId = appId;
            return this;
        }

        public final Builder setAppVersion(final String appVersion) {
            info.appVersion = appVersion;
            return this;
        }

        public final Builder setBrandId(final String brandId) {
            info.brandId = brandId;
            return this;
        }

        public final Builder setBuildStage(final String buildStage) {
            info.buildStage = buildStage;
            return this;
        }

        public final Builder setClientId(final String clientId) {
            info.clientId = clientId;
            return this;
        }

        public final Builder setDeviceId(final String deviceId) {
            info.deviceId = deviceId;
            return this;
        }

        public final Builder setDeviceModel(final String deviceModel) {
            info.deviceModel = deviceModel;
            return this;
        }

        public final Builder setLocale(final String locale) {
            info.locale = locale;
            return this;
        }

        public final Builder setPlatformName(final String platformName) {
            info.platformName = platformName;
            return this;
        }

        public final Builder setSdkVersion(final String sdkVersion) {
            info.sdkVersion = sdkVersion;
            return this;
        }

        public final Builder setDeviceDate(final Date deviceDate) {
            info.deviceDate = deviceDate;
            return this;
        }

        public final Builder setDeviceTimeZone(final String deviceTimeZone) {
            info.deviceTimeZone = deviceTimeZone;
            return this;
        }

        public final Builder setUserAgent(final String userAgent) {
            info.userAgent = userAgent;
            return this;
        }

        public final LocalEnvironmentInfo build() {
            return info;
        }
    }
}
