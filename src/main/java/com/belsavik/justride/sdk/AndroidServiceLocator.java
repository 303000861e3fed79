/*
 * Assembles the Android service locator in two layers. A shared-code locator is built first, from
 * two Android platform modules and a list of preliminary modules, and is passed to the superclass
 * constructor. The Android-specific barcode, purchase and stored-value job modules are then
 * registered, followed by the UI configuration and presenter factory modules. The configuration
 * and application are shared by both layers, so each module reads the same brand settings and
 * Android context.
 */
package com.belsavik.justride.sdk;

import android.app.Application;

import com.belsavik.justride.sdk.crypto.AndroidCryptoModule;
import com.belsavik.justride.sdk.crypto.AndroidKeyStoreModule;
import com.belsavik.justride.sdk.crypto.AndroidObfuscationModule;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.barcode.AndroidBarcodeJobsModule;
import com.belsavik.justride.sdk.jobs.purchase.finalise.AndroidPurchaseJobsModule;
import com.belsavik.justride.sdk.jobs.storedvalue.AndroidStoredValueJobsModule;
import com.belsavik.justride.sdk.platform.AndroidPlatformModule1;
import com.belsavik.justride.sdk.platform.AndroidPlatformModule2;
import com.belsavik.justride.sdk.platform.info.AndroidInfoModule;
import com.belsavik.justride.sdk.platform.storage.AndroidStorageModule;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationModule;
import com.belsavik.justride.sdk.ui.features.PresenterFactoryModule;

import java.util.ArrayList;
import java.util.List;

class AndroidServiceLocator extends ServiceLocator {

    AndroidServiceLocator(
            final SdkConfiguration configuration,
            final Application application,
            UiConfiguration uiConfiguration,
            boolean enableLogs) {
        // The shared locator is built by a static helper because a super(...) call must come
        // first, so no instance state or instance methods can be used before it.
        super(getSharedCodeServiceLocator(configuration, application, enableLogs));

        addModule(new AndroidBarcodeJobsModule());
        // Country code and brand name come from the same configuration already handed to the
        // shared locator, keeping purchase jobs in line with it.
        addModule(new AndroidPurchaseJobsModule(
                configuration.getCountryCode(),
                configuration.getBrandName()));
        addModule(new AndroidStoredValueJobsModule());
        addModule(new UiConfigurationModule(application));
        addModule(new PresenterFactoryModule(uiConfiguration));
    }

    private static List<Module> getPreliminaryModulesForPlatformModule2(
            final Application application) {
        final List<Module> preliminaryPlatformModule2Modules = new ArrayList<>();
        preliminaryPlatformModule2Modules.add(new AndroidInfoModule(application));
        preliminaryPlatformModule2Modules.add(new AndroidObfuscationModule());
        preliminaryPlatformModule2Modules.add(new AndroidKeyStoreModule());
        preliminaryPlatformModule2Modules.add(new AndroidStorageModule(application));
        preliminaryPlatformModule2Modules.add(new AndroidCryptoModule());
        return preliminaryPlatformModule2Modules;
    }

    /**
     * Static so it can be evaluated inside the super(...) argument list. It feeds enableLogs
     * straight into the shared locator.
     */
    private static ServiceLocator getSharedCodeServiceLocator(
            final SdkConfiguration configuration,
            final Application application,
            final boolean enableLogs) {
        return new SharedCodeServiceLocator(
                configuration,
                new AndroidPlatformModule1(application),
                getPreliminaryModulesForPlatformModule2(application),
                new AndroidPlatformModule2(configuration, application),
                enableLogs);
    }
}
