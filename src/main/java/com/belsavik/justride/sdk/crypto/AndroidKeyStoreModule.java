package com.belsavik.justride.sdk.crypto;

import com.belsavik.justride.sdk.jobs.config.PrependBrandFunction;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the provider of the brand's Android Keystore proxy and the AES key and vector
 * generators that the key storage, the file storage and the crypto module use.
 */
public class AndroidKeyStoreModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new KeyStoreProvider(serviceLocator.get(PrependBrandFunction.class)));
        serviceLocator.addService(new AESKeyGenerator.Factory());
        serviceLocator.addService(new InitVectorGenerator());
    }
}
