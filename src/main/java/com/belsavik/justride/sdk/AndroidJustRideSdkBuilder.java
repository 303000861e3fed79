package com.belsavik.justride.sdk;

import android.app.Application;

import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.models.data_migration.MigrationData;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * Collects the brand's settings and builds an AndroidJustRideSdk, which registers itself under
 * "brandId-environment" for AndroidJustRideSdk.getInstance. Error logging is on unless turned
 * off; a brand given no entitlements or purchase modes has retail access and buys in the SDK.
 */
public class AndroidJustRideSdkBuilder {

    private final boolean foregroundDetectorEnabled;
    private Application application;
    private String brandId;
    private String brandName;
    private String environment;
    private String hostname;
    private List<String> certificatePins = Collections.emptyList();
    private String networkKey;
    private String reportingChannel;
    private String countryCode;
    private String timeZone;
    private List<String> apiEntitlements = Collections.singletonList(ApiEntitlements.RETAIL_ACCESS);
    private List<String> purchaseModes = Collections.singletonList(PurchaseModes.SDK);
    private UiConfiguration uiConfiguration;
    private MigrationData migrationData;
    private boolean errorLoggingEnabled = true;

    AndroidJustRideSdkBuilder(final boolean foregroundDetectorEnabled) {
        this.foregroundDetectorEnabled = foregroundDetectorEnabled;
    }

    public final AndroidJustRideSdkBuilder setApplication(final Application application) {
        this.application = application;
        return this;
    }

    public final AndroidJustRideSdkBuilder setBrandId(final String brandId) {
        this.brandId = brandId;
        return this;
    }

    public final AndroidJustRideSdkBuilder setBrandName(final String brandName) {
        this.brandName = brandName;
        return this;
    }

    public final AndroidJustRideSdkBuilder setEnvironment(final String environment) {
        this.environment = environment;
        return this;
    }

    public final AndroidJustRideSdkBuilder setHostname(final String hostname) {
        this.hostname = hostname;
        return this;
    }

    public final AndroidJustRideSdkBuilder setCertificatePins(final List<String> certificatePins) {
        this.certificatePins = certificatePins;
        return this;
    }

    public final AndroidJustRideSdkBuilder setNetworkKey(final String networkKey) {
        this.networkKey = networkKey;
        return this;
    }

    public final AndroidJustRideSdkBuilder setReportingChannel(final String reportingChannel) {
        this.reportingChannel = reportingChannel;
        return this;
    }

    public final AndroidJustRideSdkBuilder setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public final AndroidJustRideSdkBuilder setTimeZone(final String timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public final AndroidJustRideSdkBuilder setApiEntitlements(final List<String> apiEntitlements) {
        this.apiEntitlements = apiEntitlements;
        return this;
    }

    public final AndroidJustRideSdkBuilder setPurchaseModes(final List<String> purchaseModes) {
        this.purchaseModes = purchaseModes;
        return this;
    }

    public final AndroidJustRideSdkBuilder setUiConfiguration(
            final UiConfiguration uiConfiguration) {
        this.uiConfiguration = uiConfiguration;
        return this;
    }

    public final AndroidJustRideSdkBuilder setMigrationData(final MigrationData migrationData) {
        this.migrationData = migrationData;
        return this;
    }

    public final AndroidJustRideSdkBuilder setErrorLoggingEnabled(
            final boolean errorLoggingEnabled) {
        this.errorLoggingEnabled = errorLoggingEnabled;
        return this;
    }

    /**
     * Builds the SDK; a failure of its construction (or of the client data migration) throws a
     * JustRideSdkException.
     */
    public final AndroidJustRideSdk build() {
        return new AndroidJustRideSdk(foregroundDetectorEnabled, errorLoggingEnabled, application,
                new SdkConfiguration(brandId, brandName, environment, hostname, certificatePins,
                        networkKey, reportingChannel, countryCode, timeZone, apiEntitlements,
                        purchaseModes),
                uiConfiguration, migrationData);
    }
}
