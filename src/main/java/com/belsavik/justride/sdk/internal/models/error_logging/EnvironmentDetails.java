package com.belsavik.justride.sdk.internal.models.error_logging;

/**
 * Model read and written by EnvironmentDetailsConverter; fields in the order of its JSON reading.
 */
public class EnvironmentDetails {

    private final String appId;
    private final String appVersion;
    private final String brandId;
    private final String clientId;
    private final String deviceModel;
    private final String deviceId;
    private final String platformName;
    private final String reportingChannel;
    private final String sdkVersion;
    private final String timeZone;
    private final String trafficSource;

    public EnvironmentDetails(
            final String appId,
            final String appVersion,
            final String brandId,
            final String clientId,
            final String deviceModel,
            final String deviceId,
            final String platformName,
            final String reportingChannel,
            final String sdkVersion,
            final String timeZone,
            final String trafficSource) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.brandId = brandId;
        this.clientId = clientId;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.platformName = platformName;
        this.reportingChannel = reportingChannel;
        this.sdkVersion = sdkVersion;
        this.timeZone = timeZone;
        this.trafficSource = trafficSource;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getReportingChannel() {
        return reportingChannel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTrafficSource() {
        return trafficSource;
    }
}
