package com.belsavik.justride.sdk.internal.models.config;

import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;

import java.util.Collections;
import java.util.List;

/**
 * The SDK's settings for one brand and environment: where the broker is, how its traffic is secured, and the brand's names, country and time zone,
 * and which of the SDK's APIs (entitlements) and purchase modes the brand has. The shorter constructor gives retail access and purchases in the
 * SDK, the least a brand needs to sell tickets.
 */
public class SdkConfiguration {

    private final String brandId;
    private final String brandName;
    private final String environment;
    private final String hostname;
    private final List<String> certificatePins;
    private final String networkKey;
    private final String reportingChannel;
    private final String countryCode;
    private final String timeZone;
    private final List<String> apiEntitlements;
    private final List<String> purchaseModes;

    public SdkConfiguration(
            final String brandId,
            final String brandName,
            final String environment,
            final String hostname,
            final List<String> certificatePins,
            final String networkKey,
            final String reportingChannel,
            final String countryCode,
            final String timeZone) {
        this(brandId, brandName, environment, hostname, certificatePins, networkKey, reportingChannel,
                countryCode, timeZone, Collections.singletonList(ApiEntitlements.RETAIL_ACCESS),
                Collections.singletonList(PurchaseModes.SDK));
    }

    public SdkConfiguration(
            final String brandId,
            final String brandName,
            final String environment,
            final String hostname,
            final List<String> certificatePins,
            final String networkKey,
            final String reportingChannel,
            final String countryCode,
            final String timeZone,
            final List<String> apiEntitlements,
            final List<String> purchaseModes) {
        this.apiEntitlements = apiEntitlements;
        this.purchaseModes = purchaseModes;
        this.brandId = brandId;
        this.brandName = brandName;
        this.environment = environment;
        this.hostname = hostname;
        this.certificatePins = certificatePins;
        this.networkKey = networkKey;
        this.reportingChannel = reportingChannel;
        this.countryCode = countryCode;
        this.timeZone = timeZone;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getHostname() {
        return hostname;
    }

    public List<String> getCertificatePins() {
        return certificatePins;
    }

    public String getNetworkKey() {
        return networkKey;
    }

    public String getReportingChannel() {
        return reportingChannel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public List<String> getApiEntitlements() {
        return apiEntitlements;
    }

    public List<String> getPurchaseModes() {
        return purchaseModes;
    }
}
