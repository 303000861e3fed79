package com.belsavik.justride.sdk.crypto;

import com.belsavik.justride.sdk.jobs.config.PrependBrandFunction;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the provider of the brand's Android Keystore proxy.
 */
public class AndroidKeyStoreModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new KeyStoreProvider(serviceLocator.get(PrependBrandFunction.class)));
    }
}
