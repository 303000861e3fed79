package com.belsavik.justride.sdk.jobs.config;

import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.Arrays;
import java.util.List;

/**
 * Registers what the configuration decides: the configuration itself, the brand prefix of stored
 * names, the brand's API entitlements and purchase modes, the product features this SDK can sell
 * and the error logger (set up later, once the locator is complete).
 */
public class ConfigModule implements Module {

    /**
     * Tag of the list of product features this SDK supports; products that need any other
     * feature are left out of orders.
     */
    public static final String SUPPORTED_FEATURE_LIST = "supportedFeatureList";

    /**
     * The ticket kinds this SDK version shows and validates (the product features the broker
     * names are not given in the code; these are the features the SDK's screens handle).
     */
    static final List<String> SUPPORTED_FEATURES = Arrays.asList(
            "barcode", "visual-validation", "activation", "multi-rider", "universal-ticket",
            "stored-value");

    /**
     * Traffic source the error logger reports for errors sent by this SDK.
     */
    static final String TRAFFIC_SOURCE = "android-sdk";

    private final SdkConfiguration sdkConfiguration;

    public ConfigModule(final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(sdkConfiguration);
        serviceLocator.addService(new PrependBrandFunction(sdkConfiguration.getBrandId()));
        serviceLocator.addService(new ApiEntitlements(sdkConfiguration.getApiEntitlements()));
        serviceLocator.addService(new PurchaseModes(sdkConfiguration.getPurchaseModes()));
        serviceLocator.addService((List) SUPPORTED_FEATURES, List.class, SUPPORTED_FEATURE_LIST);
        serviceLocator.addService(new ErrorLogger(sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId(), sdkConfiguration.getReportingChannel(),
                TRAFFIC_SOURCE));
    }
}
