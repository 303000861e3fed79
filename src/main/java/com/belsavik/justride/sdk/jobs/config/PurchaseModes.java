package com.belsavik.justride.sdk.jobs.config;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The ways of purchasing the brand allows: in the SDK, or through an external provider.
 */
public class PurchaseModes {

    public static final String SDK = "sdk";
    public static final String EXTERNAL_MPG = "external-mpg";
    public static final String EXTERNAL_PROVISIONING = "external-provisioning";

    private final Set<String> purchaseModes;

    public PurchaseModes(final Collection<String> purchaseModes) {
        this.purchaseModes = new HashSet<>(purchaseModes);
    }

    public boolean isSDKPurchaseModeAvailable() {
        return purchaseModes.contains(SDK);
    }

    public boolean isExternalMPGPurchaseModeAvailable() {
        return purchaseModes.contains(EXTERNAL_MPG);
    }

    public boolean isExternalProvisioningPurchaseModeAvailable() {
        return purchaseModes.contains(EXTERNAL_PROVISIONING);
    }
}
